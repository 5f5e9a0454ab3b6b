// Stand-in for the monitoring server: serves stubs/dispositivos.json and takes commands.
package stubs

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress
import java.net.URI

class ServidorMonitoramento(urlBase: String) {

	val dispositivos = JsonParser.parseString(File("stubs/dispositivos.json").readText()).asJsonArray
	private var ultimoId = 0
	private val servidor = HttpServer.create(URI(urlBase).let { InetSocketAddress(it.host, it.port) }, 0)

	init {
		servidor.createContext("/") { troca ->
			var codigo = 200
			var corpo = dispositivos.toString()
			if (troca.requestMethod == "POST") {
				val comando = JsonParser.parseReader(troca.requestBody.reader()).asJsonObject
				val device = dispositivos.map { it.asJsonObject }.find { it["id"] == comando["idDispositivo"] }
				if (device == null) codigo = 404
				else {
					device.add("status", comando["comando"])
					comando.addProperty("id", ++ultimoId)
				}
				corpo = comando.toString()
			}
			val bytes = corpo.toByteArray()
			troca.sendResponseHeaders(codigo, bytes.size.toLong())
			troca.responseBody.use { it.write(bytes) }
		}
		servidor.start()
	}

	fun para() = servidor.stop(0)
}
