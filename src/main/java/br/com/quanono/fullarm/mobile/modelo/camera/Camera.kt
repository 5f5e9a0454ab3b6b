/*
 * A camera listed under a device; Gson fills only its name and ignores any other keys.
 */
package br.com.quanono.fullarm.mobile.modelo.camera

class Camera(val nome: String? = null)
