/*
 * Implements A.o0_2 with methods that do nothing, return false from the Boolean queries and return
 * null from h().
 */
package app.camera

class NoOpCameraController : A.o0_2 {
    override fun a(config: V.A0_2?) {}

    override fun c() {}

    override fun d(): Boolean = false

    override fun e(): Boolean = false

    override fun f(enabled: Boolean) {}

    override fun g(enabled: Boolean) {}

    override fun h(): P.l0_2? = null

    override fun i(target: V.W?, sessionConfig: V.E0_2): Boolean = false
}
