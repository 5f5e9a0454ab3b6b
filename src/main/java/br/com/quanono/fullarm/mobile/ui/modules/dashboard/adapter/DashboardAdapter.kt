/*
 * Shows a mixed list of Device items in a RecyclerView, choosing a layout and view holder from
 * each item's tipo_periferico. The host sets the click and callback properties, and each bind
 * passes them to the holder's bindView. atualizaDashboard replaces the whole list, while the two
 * atualizaDispositivo overloads rebind one item. The onItemExpanded callback exists only while the
 * adapter is attached, and it scrolls an expanded item into view.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device
import br.com.quanono.fullarm.mobile.databinding.ItemAtalhosDashboardBinding
import br.com.quanono.fullarm.mobile.databinding.ItemPainelVirtualBinding
import br.com.quanono.fullarm.mobile.databinding.ListItemAutomacaoBinding
import br.com.quanono.fullarm.mobile.databinding.ListItemPortaoBinding
import br.com.quanono.fullarm.mobile.databinding.ListItemSolicitacoesBinding
import br.com.quanono.fullarm.mobile.databinding.ListItemSonoffDuoR3Binding
import br.com.quanono.fullarm.mobile.modelo.AtalhoDashboard
import br.com.quanono.fullarm.mobile.modelo.PainelVirtual
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.automacao.Ewelink
import br.com.quanono.fullarm.mobile.modelo.automacao.Pgm
import br.com.quanono.fullarm.mobile.modelo.automacao.Portao
import br.com.quanono.fullarm.mobile.modelo.automacao.Rele
import br.com.quanono.fullarm.mobile.modelo.automacao.Sonoff
import br.com.quanono.fullarm.mobile.modelo.automacao.SonoffDualR3Cortina
import br.com.quanono.fullarm.mobile.modelo.camera.Camera
import br.com.quanono.fullarm.mobile.modelo.dashboard.PainelDashboard
import br.com.quanono.fullarm.mobile.modelo.event.EventRequestDevice
import br.com.quanono.fullarm.mobile.modelo.event.OrderEventRequest
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewholder.PortaoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder.DashboardAtalhoViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder.InterruptorViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder.PainelViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.viewholder.SonoffDualR3CortinaViewHolder
import br.com.quanono.fullarm.mobile.ui.modules.solicitacao.viewholder.SolicitacaosViewHolder

class DashboardAdapter(private val context: Context) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	init {
		// getItemId derives each stable id from the device's hashCode, so two devices with equal
		// hash codes get the same id.
		setHasStableIds(true)
	}

	private val mDevices: MutableList<Device> = mutableListOf()
	/**
	 * Passed to every panel holder, and changing it through atualizaPermissaoDisparoAcidental
	 * rebinds all items.
	 */
	private var disparoAcidental = false
	/**
	 * Null while detached, so holders bound then get a null expand callback.
	 */
	private var onItemExpanded: ((RecyclerView.ViewHolder) -> Unit)? = null

	var automacoesClickListener: ((EnviarComando, View) -> Unit)? = null
	/**
	 * Must be assigned before any type 5 item is bound, or reading it throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var atalhoClickListener: (AtalhoDashboard) -> Unit
	var painelClickListener: ((PainelVirtual, Int, View) -> Unit)? = null
	var visualizaCameraAutomacaoClickListener: ((List<Camera>, Device) -> Unit)? = null
	var panelCommandsAreNotAvailableCallback: (() -> Unit)? = null
	var emergencyButtonCallback: ((OrderEventRequest, Int) -> Unit)? = null

	fun atualizaPermissaoDisparoAcidental(ativo: Boolean) {
		disparoAcidental = ativo
		notifyDataSetChanged()
	}

	/**
	 * Copies the list so later changes to the caller's list do not affect the adapter. Every
	 * PainelDashboard fills its available commands before the full rebind.
	 */
	fun atualizaDashboard(devices: List<Device>) {
		mDevices.clear()
		mDevices.addAll(devices)

		mDevices.forEach {
			(it as? PainelDashboard)?.preencheComandosDisponiveis()
		}

		notifyDataSetChanged()
	}

	fun atualizaDispositivo(device: Device) {
		// indexOf uses equals. A device not found in the list is ignored, and the stored entry is
		// only rebound, not replaced.
		val position = mDevices.indexOf(device)
		if (position != -1)
			notifyItemChanged(position)
	}

	fun atualizaDispositivo(painel: PainelVirtual) {
		// A null panel id does nothing. The loop walks a copy, so the assignment below writes into
		// mDevices and not into the list being iterated. Only the first entry with a matching id
		// and tipo_periferico 1 is replaced. If painel is not a PainelDashboard, the method
		// returns with no change.
		painel.id?.let { idPainel ->
			mDevices.toList().forEachIndexed { index, device ->
				if (idPainel == device.id) {
					if (device.tipo_periferico == 1) {
						val painelDevice = (painel as? PainelDashboard) ?: return
						mDevices[index] = painelDevice
						notifyItemChanged(index)
						return
					}
				}
			}
		}
	}

	/**
	 * A null tipo_periferico throws here. The value is the viewType that onCreateViewHolder
	 * switches on.
	 */
	override fun getItemViewType(position: Int) = mDevices[position].tipo_periferico!!

	override fun getItemId(position: Int) = mDevices[position].hashCode().toLong()

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)

		try {
			onItemExpanded = { vh ->
				scrollToSelectedItem(vh, recyclerView)
			}

		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun scrollToSelectedItem(
		vh: RecyclerView.ViewHolder,
		recyclerView: RecyclerView
	) {
		// NO_POSITION means the holder is no longer tied to an adapter item, for example while it
		// is being removed, so there is nothing to scroll to.
		if (vh.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
		recyclerView.smoothScrollToPosition(vh.absoluteAdapterPosition)

	}

	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		super.onDetachedFromRecyclerView(recyclerView)

		onItemExpanded = null

	}

	@SuppressLint("InflateParams")
	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): RecyclerView.ViewHolder {
		// Types 1, 2, 5, 8 and 9 get their own layouts. Every other value falls to the switch
		// layout. For example, types 3, 4, 6 and 7 all create an InterruptorViewHolder.
		return when (viewType) {
			1 -> {
				val binding =
					ItemPainelVirtualBinding.inflate(
						LayoutInflater.from(parent.context),
						parent,
						false
					)
				PainelViewHolder(binding)
			}
			2 -> {
				val binding =
					ListItemPortaoBinding.inflate(
						LayoutInflater.from(parent.context),
						parent,
						false
					)
				PortaoViewHolder(parent.context, binding)
			}
			5 -> {
				DashboardAtalhoViewHolder(
					parent.context, ItemAtalhosDashboardBinding.inflate(
						LayoutInflater.from(parent.context),
						parent,
						false
					)
				)
			}
			8 -> {
				SonoffDualR3CortinaViewHolder(
					parent.context,
					ListItemSonoffDuoR3Binding.inflate(
						LayoutInflater.from(context),
						parent,
						false
					)
				)
			}
			9 -> {
				SolicitacaosViewHolder(
					ListItemSolicitacoesBinding.inflate(
						LayoutInflater.from(context),
						parent,
						false
					)
				)
			}
			else -> {
				val binding =
					ListItemAutomacaoBinding.inflate(
						LayoutInflater.from(parent.context),
						parent,
						false
					)
				InterruptorViewHolder(parent.context, binding)
			}
		}
	}

	override fun getItemCount() = mDevices.size

	@Suppress("UNCHECKED_CAST")
	@SuppressLint("ClickableViewAccessibility")
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
	
		// Each branch casts both the holder and the item. An item whose class does not match its
		// tipo_periferico throws ClassCastException. For example, a Sonoff with type 3 fails the
		// Pgm cast.
		if (holder.itemViewType == 1) {
			val viewHolder = holder as PainelViewHolder
			val painel = mDevices[position] as PainelVirtual
			viewHolder.bindView(
				painel,
				disparoAcidental,
				painelClickListener,
				onItemExpanded,
				panelCommandsAreNotAvailableCallback
			)
		}
		if (holder.itemViewType == 2) {
			val viewHolder = holder as PortaoViewHolder
			val portao = mDevices[position] as Portao
			viewHolder.bindView(
				portao,
				automacoesClickListener,
				visualizaCameraAutomacaoClickListener,
				onItemExpanded
			)
		}
		// Types 3, 4, 6 and 7 share InterruptorViewHolder but bind different model classes. A type
		// with no branch here gets a holder from onCreateViewHolder that no branch ever binds.
		if (holder.itemViewType == 3) {
			val viewHolder = holder as InterruptorViewHolder
			val pgm = mDevices[position] as Pgm
			viewHolder.bindView(
				pgm,
				automacoesClickListener,
				visualizaCameraAutomacaoClickListener,
				onItemExpanded
			)
		}
		if (holder.itemViewType == 4) {
			val viewHolder = holder as InterruptorViewHolder
			val sonoff = mDevices[position] as Sonoff
			viewHolder.bindView(
				sonoff,
				automacoesClickListener,
				visualizaCameraAutomacaoClickListener,
				onItemExpanded
			)
		}
		if (holder.itemViewType == 7) {
			val viewHolder = holder as InterruptorViewHolder
			val ewelink = mDevices[position] as Ewelink
			viewHolder.bindView(
				ewelink,
				automacoesClickListener,
				visualizaCameraAutomacaoClickListener,
				onItemExpanded
			)
		}
		// This is the only branch that reads the lateinit atalhoClickListener.
		if (holder.itemViewType == 5) {
			val viewHolder = holder as DashboardAtalhoViewHolder
			val atalho = mDevices[position] as AtalhoDashboard
			viewHolder.bindView(
				atalho,
				atalhoClickListener,
				visualizaCameraAutomacaoClickListener,
				onItemExpanded
			)
		}
		if (holder.itemViewType == 6) {
			val viewHolder = holder as InterruptorViewHolder
			val rele = mDevices[position] as Rele
			viewHolder.bindView(
				rele,
				automacoesClickListener,
				visualizaCameraAutomacaoClickListener,
				onItemExpanded
			)
		}
		if (holder.itemViewType == 8) {
			val viewHolder = holder as SonoffDualR3CortinaViewHolder
			val duoR3Cortina = mDevices[position] as SonoffDualR3Cortina
			viewHolder.bindView(
				duoR3Cortina,
				automacoesClickListener,
				visualizaCameraAutomacaoClickListener,
				onItemExpanded
			)
		}

		if (holder.itemViewType == 9) {
			// The safe cast and the null order let an unexpected item return quietly, so the
			// holder keeps whatever it showed before.
			val request = mDevices[position] as? EventRequestDevice ?: return
			val event = OrderEventRequest.getOrderByEvent(request.getEventRequestType()) ?: return
			(holder as SolicitacaosViewHolder).bindView(
				event, emergencyButtonCallback, request.executionTimeoutSeconds
			)
		}
	}
}
