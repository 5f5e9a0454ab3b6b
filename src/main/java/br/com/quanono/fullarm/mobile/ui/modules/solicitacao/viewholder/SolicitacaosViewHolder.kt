/*
 * Binds an emergency request row. The title comes from the order, and one emergency button passes
 * the order and the device's timeout in seconds to the callback. Clearing acoes first keeps a
 * recycled row at exactly one button.
 */
package br.com.quanono.fullarm.mobile.ui.modules.solicitacao.viewholder

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.databinding.ListItemSolicitacoesBinding
import br.com.quanono.fullarm.mobile.modelo.event.OrderEventRequest
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.botao

class SolicitacaosViewHolder(private val binding: ListItemSolicitacoesBinding) :
	RecyclerView.ViewHolder(binding.root) {

	fun bindView(
		order: OrderEventRequest,
		emergencyButtonCallback: ((OrderEventRequest, Int) -> Unit)?,
		executionTimeoutSeconds: Int
	) = with(binding) {
		nome.setText(order.titulo)
		acoes.removeAllViews()
		acoes.botao(R.string.emergencia) { emergencyButtonCallback?.invoke(order, executionTimeoutSeconds) }
	}
}
