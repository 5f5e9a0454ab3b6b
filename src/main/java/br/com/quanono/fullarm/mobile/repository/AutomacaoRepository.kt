/*
 * Calls AutomacaoService and reports results in two ways. getAllDevices returns a Resource holding
 * either the body or an error message, and enviaComando returns LiveData that turns true or false
 * once the POST ends. Any non-2xx response also posts its code to requestError through sucesso. A
 * network IOException gives a failure with no code.
 */
package br.com.quanono.fullarm.mobile.repository

import androidx.lifecycle.*

import br.com.quanono.fullarm.mobile.api.retrofit.AutomacaoService
import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.resource.*

import java.io.IOException

import kotlinx.coroutines.*

import retrofit2.Response

class AutomacaoRepository(private val service: AutomacaoService) {

	private val mRequestError = MutableLiveData<Int?>()
	val requestError: LiveData<Int?> = mRequestError
	val comandosEnviados = mutableSetOf<Int>()

	fun limpaErro() = mRequestError.setValue(null)

	suspend fun getAllDevices(): Resource<List<Device>> = try {
		val resposta = service.getDevices()
		if (sucesso(resposta)) Resource(resposta.body()) else Resource(error = ErrorState(resposta.message()))
	} catch (e: IOException) {
		Resource(error = ErrorState(e.message))
	}

	/**
	 * Each call returns a new LiveData that holds no value until the request ends. MainScope sets
	 * that value on the main thread.
	 */
	fun enviaComando(comando: EnviarComando): LiveData<Boolean> = MutableLiveData<Boolean>().also { enviado ->
		MainScope().launch {
			enviado.value = try {
				val resposta = service.enviaComando(comando)
				// The echoed id is recorded before the success check, so it is kept whenever a
				// body with an id arrives.
				resposta.body()?.id?.let { comandosEnviados.add(it) }
				sucesso(resposta)
			} catch (e: IOException) {
				false
			}
		}
	}

	private fun sucesso(resposta: Response<*>): Boolean {
		// postValue can be called from any thread, and observers see the code later on the main
		// thread.
		if (!resposta.isSuccessful) mRequestError.postValue(resposta.code())
		return resposta.isSuccessful
	}
}
