/*
 * View holders for dashboard rows. Three of them extend PortaoViewHolder and change only which
 * buttons appear: InterruptorViewHolder shows one button that sends the opposite of its status,
 * SonoffDualR3CortinaViewHolder sends 1 to open and 0 to close, and DashboardAtalhoViewHolder
 * sends every command press to its own listener. PainelViewHolder builds its buttons from the
 * panel's command codes.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder

import android.content.Context
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device
import br.com.quanono.fullarm.mobile.databinding.*
import br.com.quanono.fullarm.mobile.modelo.*
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.*

class InterruptorViewHolder(context: Context, binding: ListItemAutomacaoBinding) : PortaoViewHolder(context, binding) {

	// Status 1 shows ligado and sends 0, and any other status, including null, shows desligado and
	// sends 1.
	override fun botoes(device: Device) =
		if (device.status == 1) mapOf(R.string.ligado to 0) else mapOf(R.string.desligado to 1)
}

class SonoffDualR3CortinaViewHolder(context: Context, binding: ListItemSonoffDuoR3Binding) :
	PortaoViewHolder(context, binding) {

	override fun botoes(device: Device) = mapOf(R.string.abrir to 1, R.string.fechar to 0)
}

class DashboardAtalhoViewHolder(context: Context, binding: ItemAtalhosDashboardBinding) :
	PortaoViewHolder(context, binding) {

	/**
	 * The command and view are ignored. Since botoes is not overridden, the single acionar button
	 * reports the shortcut itself.
	 */
	fun bindView(
		atalho: AtalhoDashboard,
		atalhoClickListener: (AtalhoDashboard) -> Unit,
		visualizaCameraAutomacaoClickListener: ((List<Camera>, Device) -> Unit)?,
		onItemExpanded: AoAbrir
	) = bindView(atalho, { _, _ -> atalhoClickListener(atalho) }, visualizaCameraAutomacaoClickListener, onItemExpanded)
}

/**
 * Indexed by command code: 0 desarmar, 1 armar, 2 disparo_acidental. A code outside 0–2 would
 * throw on lookup.
 */
private val rotulos = listOf(R.string.desarmar, R.string.armar, R.string.disparo_acidental)

class PainelViewHolder(private val binding: ItemPainelVirtualBinding) : RecyclerView.ViewHolder(binding.root) {

	fun bindView(
		painel: PainelVirtual,
		disparoAcidental: Boolean,
		painelClickListener: ((PainelVirtual, Int, View) -> Unit)?,
		onItemExpanded: AoAbrir,
		panelCommandsAreNotAvailableCallback: (() -> Unit)?
	) = with(binding) {
		nome.text = painel.nome
		// Example: a disarmed panel with accidental trigger allowed gives [1, 2], which shows
		// Armar and Disparo acidental.
		val comandos = painel.comandosDisponiveis + listOfNotNull(PainelVirtual.DISPARO_ACIDENTAL.takeIf { disparoAcidental })
		acoes.removeAllViews()
		acoes.isVisible = false
		for (comando in comandos)
			acoes.botao(rotulos[comando]) { painelClickListener?.invoke(painel, comando, it) }
		nome.setOnClickListener {
			// With no commands the name shows the callback's message instead of opening an empty
			// row.
			if (comandos.isEmpty()) panelCommandsAreNotAvailableCallback?.invoke() else abre(acoes, onItemExpanded)
		}
	}
}
