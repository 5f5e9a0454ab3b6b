/*
 * Panel devices hold command codes that subclasses fill, and codes 0–2 also index
 * PainelViewHolder's button labels.
 */
package br.com.quanono.fullarm.mobile.modelo

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device

open class PainelVirtual : Device() {

	val comandosDisponiveis = mutableListOf<Int>()

	companion object {
		const val DESARMAR = 0
		const val ARMAR = 1
		const val DISPARO_ACIDENTAL = 2
	}
}

class AtalhoDashboard : Device()
