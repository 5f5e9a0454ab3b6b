/*
 * Maps an event type code to an order with a title string: 1 is PANICO and 2 is INCENDIO, and any
 * other code or null finds no order and returns null.
 */
package br.com.quanono.fullarm.mobile.modelo.event

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device

class EventRequestDevice(val tipoEvento: Int? = null, val executionTimeoutSeconds: Int = 0) : Device() {

	fun getEventRequestType() = tipoEvento
}

enum class OrderEventRequest(val tipoEvento: Int, val titulo: Int) {
	PANICO(1, R.string.panico),
	INCENDIO(2, R.string.incendio);

	companion object {
		fun getOrderByEvent(tipo: Int?) = values().find { it.tipoEvento == tipo }
	}
}
