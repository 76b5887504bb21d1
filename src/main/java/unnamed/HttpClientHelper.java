/*
 * Sends API calls as form-encoded HTTP POSTs through one shared Apache HttpClient. post checks
 * that a network is connected and builds the form fields with buildEntity, optionally adding an
 * MD5 signature. It sends the request to the endpoint named by the api.server system property, or
 * to the built-in default. Any failure is rethrown unchanged and undeclared. Callers therefore
 * receive the original NoNetworkException, IOException or timeout types, which ApiAsyncTask uses
 * to pick error codes.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.auth.UnsupportedDigestAlgorithmException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class HttpClientHelper {
	private static final String TAG = HttpClientHelper.class.getName();

	/**
	 * Created on first use by getHttpClient and shared by every later request.
	 */
	private static HttpClient httpClient = null;

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, two
	 * characters per byte. For example, byte 0x0A gives j = 10, which is below 16, so "0" is added
	 * before "a".
	 */
	private static String md5(String md5Str) throws NoSuchAlgorithmException {
		MessageDigest digest = null;
		StringBuffer stringBuffer = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			AppLogger.error("MD5", "Get MD5 Digest failed.");
			throw new UnsupportedDigestAlgorithmException("MD5", e);
		}
		byte[] bytes = digest.digest(md5Str.getBytes());
		stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; ++i) {
			int j = 0xFF & bytes[i];
			if (j < 16)
				stringBuffer.append("0");
			stringBuffer.append(Integer.toHexString(j));
		}
		return stringBuffer.toString();
	}

	/**
	 * Builds the form fields in the order sig (when signing), param, action, request. The
	 * signature is MD5 of the trimmed request string followed by the trimmed JSON text. Returns
	 * null if encoding or hashing fails.
	 */
	private static HttpEntity buildEntity(JSONObject params, String requestStr, String actionStr, boolean needEncode) {
		UrlEncodedFormEntity urlEntity = null;
		try {
			ArrayList pairs = new ArrayList();
			if (needEncode) {
				String sigStr = new StringBuffer().append(requestStr.trim()).append(params.toString().trim()).toString();
				String encodedSigStr = md5(sigStr);
				pairs.add(new BasicNameValuePair("sig", encodedSigStr));
			}
			if (params != null) {
				pairs.add(new BasicNameValuePair("param", params.toString()));
			}
			pairs.add(new BasicNameValuePair("action", actionStr));
			pairs.add(new BasicNameValuePair("request", requestStr));
			AppLogger.log(TAG, "params is " + pairs.toString());
			urlEntity = new UrlEncodedFormEntity(pairs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Encode error when buildEntity", e);
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "NoSuchAlgorithmException", e);
		}
		return urlEntity;
	}

	public static HttpResponse post(Context context, String actionStr, JSONObject jsonParams, String requestStr, boolean isEncodeStr) {
		try {
			HttpResponse httpResponse = null;
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
			boolean connected = netInfo != null && netInfo.isConnected();
			if (!connected) {
			    // Fails fast before any socket work when no network is active; ApiAsyncTask maps
			    // this exception to 2002.
			    throw new NoNetworkException();
			}
			AppLogger.log(TAG, "action = " + actionStr);
			AppLogger.log(TAG, "params = " + jsonParams);
			HttpEntity reqEntity = buildEntity(jsonParams, requestStr, actionStr, isEncodeStr);
	        HttpPost post = new HttpPost(System.getProperty("api.server", "http://api.server.example/"));
	        post.addHeader(reqEntity.getContentType());
	        post.setEntity(reqEntity);

			httpResponse = HttpClientHelper.getHttpClient().execute(post);
			return httpResponse;
		} catch (Throwable t) {
			// Rethrowing the original throwable keeps its real type for callers, instead of
			// wrapping it in another exception.
			throw HttpClientHelper.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so checked exceptions pass through unwrapped. The
		// RuntimeException return type lets callers write "throw" so the compiler sees the method
		// ends.
		throw (T) thrown;
	}

	/**
	 * Synchronized so that concurrent first calls build only one client. If building fails, null
	 * is returned and the next call tries again.
	 */
	public synchronized static HttpClient getHttpClient() {
		if (httpClient == null) {
			// Create an HttpClient with the ThreadSafeClientConnManager.
			// This connection manager must be used if more than one thread will
			// be using the HttpClient.
			KeyStore trustStore;
			try {
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);
				SchemeRegistry schemeRegistry = null;
				ClientConnectionManager ccm = null;
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setStaleCheckingEnabled(params, true);
				// A 20-second connect timeout and a 60-second read timeout; expiry surfaces as
				// ConnectTimeoutException or SocketTimeoutException.
				HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
				HttpConnectionParams.setSoTimeout(params, 60 * 1000);
				HttpClientParams.setRedirecting(params, true);

				HttpProtocolParams.setUserAgent(params, TshenbianTakeoutApp.getUserAgent());
	            schemeRegistry = new SchemeRegistry();
	            // Only plain http on port 80 is registered, so the shared client can send only
	            // http requests.
	            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
				((ThreadSafeClientConnManager)ccm).closeIdleConnections(60, TimeUnit.SECONDS);
				httpClient = new DefaultHttpClient(ccm, params);
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return httpClient;
	}

}
