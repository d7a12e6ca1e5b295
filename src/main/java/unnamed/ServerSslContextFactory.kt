/*
 * Builds a TLS SSLContext for a server from two BKS keystores bundled as Android assets: one holds
 * the server's key material and the other the certificates it trusts. The single method loads both
 * stores with their passwords and turns them into key and trust managers through factories. It
 * then initialises the context with those managers. Any checked security or I/O failure is printed
 * and yields null, so callers must check the result.
 */
package unnamed

import android.content.Context

import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object ServerSslContextFactory {

    private const val TAG = "ServerSSLContextUtils"
    private const val serverKeyStoreAsset = "server.bks"
    private const val trustStoreAsset = "server_truststore.bks"
    private const val serverKeyStorePassword = "server_pwd"
    private const val trustStorePassword = "trust_pwd"
    private const val keyStoreType = "BKS"
    private const val protocolName = "TLS"
    private const val trustManagerAlgorithm = "X509"

    @JvmStatic
    fun createSslContext(context: Context) : SSLContext? {
        var serverContext: SSLContext? = null

        try {
            // Both streams are opened before either store is loaded, and they are closed only
            // after both loads succeed.
            val keyStoreInputStream = context.assets.open(serverKeyStoreAsset)
            val trustStoreInputStream = context.assets.open(trustStoreAsset)
            val serverKeyStore = KeyStore.getInstance(keyStoreType)
            val trustStore = KeyStore.getInstance(keyStoreType)

            // load reads the whole store from the stream; a wrong password or a corrupt file
            // throws IOException.
            serverKeyStore.load(keyStoreInputStream, serverKeyStorePassword.toCharArray())
            trustStore.load(trustStoreInputStream, trustStorePassword.toCharArray())
            keyStoreInputStream.close()
            trustStoreInputStream.close()

            serverContext = SSLContext.getInstance(protocolName)
            val trustManagerFactory = TrustManagerFactory.getInstance(trustManagerAlgorithm)
            // The key manager factory is requested with the same algorithm name as the trust
            // manager factory.
            val keyManagerFactory = KeyManagerFactory.getInstance(trustManagerAlgorithm)

            trustManagerFactory.init(trustStore)
            // The key entries must be protected by the same password as the store itself, or this
            // throws UnrecoverableKeyException and the method returns null.
            keyManagerFactory.init(serverKeyStore, serverKeyStorePassword.toCharArray())
            // A null SecureRandom lets the provider choose its default source of randomness.
            serverContext.init(keyManagerFactory.keyManagers, trustManagerFactory.trustManagers, null)

            return serverContext
        } catch (e: KeyStoreException) {
            // Each handler prints the error rather than rethrowing it, so control falls through to
            // the final null return.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnrecoverableKeyException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }

        // On failure, returns null: a context created before the error is not initialised
        return null
    }
}
