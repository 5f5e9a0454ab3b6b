/*
 * Shows a failed request's HTTP status to the user as a long toast, formatted into the
 * erro_requisicao string.
 */
package br.com.quanono.fullarm.mobile.application

import android.content.Context
import android.widget.Toast

import br.com.quanono.fullarm.mobile.R

class TratadorDeErros(private val context: Context) {

	fun trata(status: Int) =
		Toast.makeText(context, context.getString(R.string.erro_requisicao, status), Toast.LENGTH_LONG).show()
}
