/*
 * A result that holds either fetched data or an ErrorState whose message may be null.
 */
package br.com.quanono.fullarm.mobile.resource

class ErrorState(val mensagem: String?)

class Resource<T>(val data: T? = null, val error: ErrorState? = null)
