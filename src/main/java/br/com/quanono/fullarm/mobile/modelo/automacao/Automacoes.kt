/*
 * EnviarComando is posted as a command and comes back with an id, while the empty subclasses are
 * parse targets picked by tipo_periferico.
 */
package br.com.quanono.fullarm.mobile.modelo.automacao

import br.com.quanono.fullarm.mobile.api.retrofit.modelo.Device

class EnviarComando(val idDispositivo: Int?, val comando: Int, val id: Int? = null)

class Portao : Device()
class Pgm : Device()
class Sonoff : Device()
class Rele : Device()
class Ewelink : Device()
class SonoffDualR3Cortina : Device()
