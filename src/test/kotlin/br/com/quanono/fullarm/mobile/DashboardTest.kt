/*
 * Robolectric tests that start the local ServidorMonitoramento on url_base, launch
 * DashboardActivity against it and drive the list by clicking buttons. Each DashboardTest instance
 * starts its own server and activity in its field initializers and waits for rows before any test
 * runs. Every row is read through ItemPainelVirtualBinding.
 */
package br.com.quanono.fullarm.mobile

import android.widget.Button

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import br.com.quanono.fullarm.mobile.databinding.ItemPainelVirtualBinding
import br.com.quanono.fullarm.mobile.modelo.automacao.EnviarComando
import br.com.quanono.fullarm.mobile.modelo.dashboard.PainelDashboard
import br.com.quanono.fullarm.mobile.ui.modules.automacao.viewmodel.AutomacaoViewModel
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.DashboardActivity
import br.com.quanono.fullarm.mobile.ui.modules.dashboard.adapter.DashboardAdapter

import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.*

import stubs.ServidorMonitoramento

@RunWith(RobolectricTestRunner::class)
class Inicia {

	/**
	 * Building a DashboardTest runs the whole startup and then stops the server, so this test
	 * checks only that the app starts and loads rows.
	 */
	@Test
	fun inicia() = DashboardTest().para()
}

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

	/**
	 * Declared before activity because fields initialize in order, so the server is listening when
	 * the activity's first device request goes out.
	 */
	private val servidor = ServidorMonitoramento(RuntimeEnvironment.getApplication().getString(R.string.url_base))
	private val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
	private val lista = activity.findViewById<RecyclerView>(android.R.id.list)!!
	private val adapter = lista.adapter as DashboardAdapter

	init {
		espera { lista.childCount > 0 }
		for (i in 0 until lista.childCount) println(linha(i).nome.text)
	}

	@After
	fun para() = servidor.para()

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 s), and idles the main looper so posted
	 * LiveData values and toasts take effect. It returns at once if the condition already holds
	 * and fails the test on timeout.
	 */
	private fun espera(condicao: () -> Boolean) {
		repeat(500) {
			if (condicao()) return
			Thread.sleep(20)
			idleMainLooper()
		}
		fail()
	}

	/**
	 * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !! throws
	 * there.
	 */
	private fun linha(posicao: Int) = ItemPainelVirtualBinding(lista.findViewHolderForAdapterPosition(posicao)!!.itemView)

	private fun botao(posicao: Int, indice: Int) = linha(posicao).acoes.getChildAt(indice) as Button

	@Test
	fun comandosChegamAoServidor() {
		// The change of the item id at position 2 is the sign that the row was refreshed after the
		// command.
		val antes = adapter.getItemId(2)
		botao(2, 0).performClick()
		espera { adapter.getItemId(2) != antes }
		assertEquals("Ligado", botao(2, 0).text)
		for ((posicao, indice) in listOf(1 to 0, 3 to 0, 7 to 1)) botao(posicao, indice).performClick()
		// The server writes each command code into that device's status, and the test waits until
		// all nine statuses match.
		espera { servidor.dispositivos.joinToString { "${it.asJsonObject["status"]}" } == "0, 1, 1, 0, null, null, null, 0, null" }
		with(ViewModelProvider(activity)[AutomacaoViewModel::class.java]) {
			// For the same id the first call is expected to be true and the second false.
			assertTrue(comandoEnviadoDoAparelho(1))
			assertFalse(comandoEnviadoDoAparelho(1))
			activity.viewModelStore.clear()
			// After the store is cleared, a command for id 0 must end false with no toast. The
			// wait polls value because nothing observes enviado.
			val enviado = enviarComando(EnviarComando(0, 1))
			espera { enviado.value == false }
			assertEquals(0, shownToastCount())
		}
	}

	@Test
	fun errosSaoMostrados() {
		// Removes the server's element at index 2, so the command for row 2 is expected to get a
		// 404 toast and the reload to show 8 rows.
		servidor.dispositivos.remove(2)
		botao(2, 0).performClick()
		espera { adapter.itemCount == 8 }
		assertEquals("A requisição falhou (404)", getTextOfLatestToast())
		// With the server stopped, the click and the reload fail on the network. The list empties
		// and only two toasts appear in all.
		servidor.para()
		botao(2, 0).performClick()
		espera { adapter.itemCount == 0 }
		assertEquals(2, shownToastCount())
	}

	@Test
	fun linhasEntregamOQueFoiEscolhido() {
		adapter.atualizaPermissaoDisparoAcidental(true)
		idleMainLooper()
		// Row 0 is a panel offering Armar, plus Disparo acidental now that it is allowed.
		assertEquals("Armar, Disparo acidental", (0..1).joinToString { botao(0, it).text })
		val escolhas = listOf(botao(0, 1), botao(1, 1), botao(4, 0), botao(8, 0))
		// The toasts come from DashboardActivity's callbacks: panel name plus command 2, camera
		// names, shortcut name, and order title plus timeout seconds.
		assertEquals(listOf("Central 2", "Garagem", "Boa noite", "Pânico 30"), escolhas.map { it.performClick(); getTextOfLatestToast() })
		assertEquals(1, linha(2).acoes.childCount)
		assertEquals("Pânico", linha(8).nome.text)

		adapter.atualizaPermissaoDisparoAcidental(false)
		// A fresh PainelDashboard has no status and so no commands. With accidental trigger off,
		// tapping its name shows sem_comandos instead of opening.
		adapter.atualizaDispositivo(PainelDashboard().apply { id = 1; tipo_periferico = 1 })
		idleMainLooper()
		linha(0).nome.performClick()
		assertEquals("Nenhum comando disponível", getTextOfLatestToast())
		linha(5).nome.performClick()
		assertTrue(linha(5).acoes.isShown)
		// Opening row 5 is expected to start a smooth scroll through the adapter's onItemExpanded.
		assertTrue(lista.layoutManager!!.isSmoothScrolling)
	}
}
