/*
 * Builds the Retrofit client for the device list and the command endpoint, with a Gson converter
 * that turns each device object into a Device subclass chosen by its tipo_periferico, so the order
 * of tipos is the mapping from wire code to class.
 */
package br.com.quanono.fullarm.mobile.api.retrofit

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device
import br.com.quanono.fullarm.mobile.modelo.AtalhoDashboard
import br.com.quanono.fullarm.mobile.modelo.automacao.*
import br.com.quanono.fullarm.mobile.modelo.dashboard.PainelDashboard
import br.com.quanono.fullarm.mobile.modelo.event.EventRequestDevice

import com.google.gson.*

import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

interface AutomacaoService {

	@GET("devices")
	suspend fun getDevices(): Response<List<Device>>

	@POST("comandos")
	suspend fun enviaComando(@Body comando: EnviarComando): Response<EnviarComando>

	companion object {
		// The index is the tipo_periferico code: 1 gives PainelDashboard and 8 gives
		// SonoffDualR3Cortina, while a missing key reads as 0 and any code outside 0–9 falls back
		// to Device.
		private val tipos = listOf(
			Device::class, PainelDashboard::class, Portao::class, Pgm::class, Sonoff::class,
			AtalhoDashboard::class, Rele::class, Ewelink::class, SonoffDualR3Cortina::class, EventRequestDevice::class
		)

		private val gson = Gson()

		// The inner fromJson uses the plain gson, which has no adapter, so the Device fallback
		// never re-enters this deserializer.
		fun cria(urlBase: String): AutomacaoService = Retrofit.Builder().baseUrl(urlBase).addConverterFactory(
			GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Device::class.java, JsonDeserializer { json, _, _ ->
				gson.fromJson<Device>(json, tipos.getOrElse(json.asJsonObject["tipo_periferico"]?.asInt ?: 0) { Device::class }.java)
			}).create())
		).build().create(AutomacaoService::class.java)
	}
}
