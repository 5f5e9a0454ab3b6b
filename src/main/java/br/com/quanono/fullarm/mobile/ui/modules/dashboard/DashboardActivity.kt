/*
 * Builds the dashboard screen in code: a RecyclerView fed by DashboardAdapter, and an
 * AutomacaoViewModel over a repository whose service points at url_base. Most adapter callbacks
 * only show toasts. Automation commands go to the server, and each reply triggers a device
 * refresh. Errors from the view model's flow are toasted as they arrive.
 */
package br.com.quanono.fullarm.mobile.ui.modules.dashboard

import android.os.Bundle
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.*
import androidx.recyclerview.widget.*

import br.com.quanono.fullarm.mobile.R
import br.com.quanono.fullarm.mobile.api.retrofit.AutomacaoService
import br.com.quanono.fullarm.mobile.application.TratadorDeErros
import br.com.quanono.fullarm.mobile.repository.AutomacaoRepository
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewmodel.AutomacaoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter.DashboardAdapter

import kotlinx.coroutines.launch

class DashboardActivity : ComponentActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// ViewModelProvider keeps the model in this activity's store, so on recreation it returns
		// the existing one and the initializer, with its new service, does not run again.
		val viewModel = ViewModelProvider(this, viewModelFactory {
			initializer {
				AutomacaoViewModel(AutomacaoRepository(AutomacaoService.cria(getString(R.string.url_base))), TratadorDeErros(applicationContext))
			}
		})[AutomacaoViewModel::class.java]
		val adapter = DashboardAdapter(this)
		setContentView(RecyclerView(this).also {
			// With this id the list can be found through findViewById(android.R.id.list), as
			// DashboardTest does.
			it.id = android.R.id.list
			it.layoutManager = LinearLayoutManager(this)
			it.adapter = adapter
		})

		with(adapter) {
			atalhoClickListener = { mostra(it.nome) }
			painelClickListener = { painel, comando, _ -> mostra("${painel.nome} $comando") }
			visualizaCameraAutomacaoClickListener = { cameras, _ -> mostra(cameras.joinToString { "${it.nome}" }) }
			panelCommandsAreNotAvailableCallback = { mostra(getString(R.string.sem_comandos)) }
			emergencyButtonCallback = { order, segundos -> mostra("${getString(order.titulo)} $segundos") }
			// Each click observes a fresh LiveData, and the refresh runs once a result arrives,
			// whether true or false.
			automacoesClickListener = { comando, _ ->
				viewModel.enviarComando(comando).observe(this@DashboardActivity) { viewModel.updateDevices() }
			}
		}
		// lifecycleScope cancels this collection when the activity is destroyed.
		lifecycleScope.launch { viewModel.errors.collect { mostra(it.mensagem) } }
		// orEmpty turns a null result into an empty dashboard.
		viewModel.updateDevices().observe(this) { adapter.atualizaDashboard(it.orEmpty()) }
	}

	private fun mostra(texto: String?) = Toast.makeText(this, texto, Toast.LENGTH_SHORT).show()
}
