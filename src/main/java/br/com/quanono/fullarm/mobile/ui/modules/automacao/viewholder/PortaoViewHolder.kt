/*
 * Binds a device row. Tapping the name toggles a hidden row of buttons, one per entry of botoes,
 * and each button sends an EnviarComando for that device with its code. A cameras button is added
 * when the device has cameras. Subclasses change only botoes, and the abre and botao helpers are
 * shared with the other view holders.
 */
package br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder

import android.content.Context
import android.view.*
import android.widget.Button

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device
import br.com.quanono.fullarm.mobile.databinding.ListItemPortaoBinding
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.camera.Camera

open class PortaoViewHolder(context: Context, private val binding: ListItemPortaoBinding) :
	RecyclerView.ViewHolder(binding.root) {

	fun bindView(
		device: Device,
		automacoesClickListener: ((EnviarComando, View) -> Unit)?,
		visualizaCameraAutomacaoClickListener: ((List<Camera>, Device) -> Unit)?,
		onItemExpanded: AoAbrir
	) = with(binding) {
		nome.text = device.nome
		nome.setOnClickListener { abre(acoes, onItemExpanded) }
		// Recycled holders keep their old buttons, so clearing and hiding here stops one device's
		// buttons from piling onto the next device's row.
		acoes.removeAllViews()
		acoes.isVisible = false
		for ((rotulo, comando) in botoes(device))
			acoes.botao(rotulo) { automacoesClickListener?.invoke(EnviarComando(device.id, comando), it) }
		val cameras = device.cameras.orEmpty()
		if (cameras.isNotEmpty()) acoes.botao(R.string.cameras) { visualizaCameraAutomacaoClickListener?.invoke(cameras, device) }
	}

	/**
	 * Maps a label resource to a command code. By default there is one button that sends 1.
	 */
	open fun botoes(device: Device) = mapOf(R.string.acionar to 1)
}

typealias AoAbrir = ((RecyclerView.ViewHolder) -> Unit)?

fun RecyclerView.ViewHolder.abre(acoes: View, onItemExpanded: AoAbrir) {
	// The callback runs only when the row opens, never when it closes.
	acoes.isVisible = !acoes.isVisible
	if (acoes.isVisible) onItemExpanded?.invoke(this)
}

fun ViewGroup.botao(rotulo: Int, acao: (View) -> Unit) = addView(Button(context).apply {
	setText(rotulo)
	setOnClickListener(acao)
})
