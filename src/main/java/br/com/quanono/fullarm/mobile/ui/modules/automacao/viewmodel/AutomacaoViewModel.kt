/*
 * Loads the device list from the repository into observable LiveData and reports load failures
 * through a SharedFlow. Status codes posted to the repository's requestError are passed to
 * TratadorDeErros for as long as this ViewModel lives.
 */
package br.com.quanono.fullarm.mobile.ui.modules.automacao.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.repository.AutomacaoRepository
import br.com.quanono.fullarm.mobile.resource.ErrorState

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class AutomacaoViewModel(
	private val repository: AutomacaoRepository,
	private val tratador: TratadorDeErros
) : ViewModel() {

	private val mDevices: MutableLiveData<List<Device>> = MutableLiveData()
	val devices: LiveData<List<Device>> = mDevices

	/**
	 * With no replay or buffer, emit waits for active collectors, and an error emitted while
	 * nothing collects is dropped.
	 */
	private val mErrors: MutableSharedFlow<ErrorState> = MutableSharedFlow()
	val errors: SharedFlow<ErrorState> = mErrors

	/**
	 * A null status is ignored; any other status is handled and then repository.limpaErro() is
	 * called.
	 */
	private val observador = Observer<Int?> {
		it?.let { status ->
			tratador.trata(status)
			repository.limpaErro()
		}
	}

	init {
		// observeForever has no lifecycle owner, so the observer stays registered until onCleared
		// removes it.
		repository.requestError.observeForever(observador)
	}

	override fun onCleared() = repository.requestError.removeObserver(observador)

	/**
	 * The returned LiveData is the same devices object and updates later; on error the flow gets
	 * the error first, then the list is posted as null.
	 */
	fun updateDevices(): LiveData<List<Device>> {
		viewModelScope.launch {
			val resource = repository.getAllDevices()
			resource.error?.let {
				mErrors.emit(it)
				mDevices.postValue(null)
				return@launch
			}

			mDevices.postValue(resource.data)
		}

		return devices
	}
	
	fun enviarComando(comando: EnviarComando): LiveData<Boolean> {
		return repository.enviaComando(comando)
	}

	/**
	 * Returns the result of removing idComando from the repository's comandosEnviados.
	 */
	fun comandoEnviadoDoAparelho(idComando: Int) = repository.comandosEnviados.remove(idComando)

}
