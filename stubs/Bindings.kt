// Stand-in for Android's generated view bindings; all rows share one layout.
package br.com.quanono.fullarm.mobile.databinding

import android.view.*
import android.widget.*

import br.com.quanono.fullarm.mobile.R

class ItemPainelVirtualBinding(val root: View) {
	val nome: TextView = root.findViewById(R.id.nome)!!
	val acoes: LinearLayout = root.findViewById(R.id.acoes)!!

	companion object {
		fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
			ItemPainelVirtualBinding(inflater.inflate(R.layout.item_painel_virtual, parent, attachToParent))
	}
}

/**
 * Generated bindings have one class per layout, but here every row binding is this one class.
 */
typealias ListItemPortaoBinding = ItemPainelVirtualBinding
typealias ListItemAutomacaoBinding = ItemPainelVirtualBinding
typealias ItemAtalhosDashboardBinding = ItemPainelVirtualBinding
typealias ListItemSonoffDuoR3Binding = ItemPainelVirtualBinding
typealias ListItemSolicitacoesBinding = ItemPainelVirtualBinding
