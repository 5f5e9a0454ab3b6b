/*
 * Base device record; every field defaults to null, so a key absent from the JSON stays null.
 */
package br.com.quanono.fullarm.mobile.api.retrofit.modelo

import br.com.quanono.fullarm.mobile.modelo.camera.Camera

open class Device(var id: Int? = null, var nome: String? = null, var tipo_periferico: Int? = null, var status: Int? = null, var cameras: List<Camera>? = null)
