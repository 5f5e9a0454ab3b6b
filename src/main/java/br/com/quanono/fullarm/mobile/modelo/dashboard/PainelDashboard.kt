/*
 * Rebuilds the command list from status: status 1 (armed) offers only 0, status 0 offers only 1,
 * and any other status or null leaves the list empty.
 */
package br.com.quanono.fullarm.mobile.modelo.dashboard

import br.com.quanono.fullarm.mobile.modelo.PainelVirtual

class PainelDashboard : PainelVirtual() {

	fun preencheComandosDisponiveis() {
		comandosDisponiveis.clear()
		when (status) {
			ARMAR -> comandosDisponiveis.add(DESARMAR)
			DESARMAR -> comandosDisponiveis.add(ARMAR)
		}
	}
}
