/*
 * Blocking HTTP client that sends a GET when no parameters are given, or a form-encoded POST
 * otherwise, and returns the response body as one string. It returns null on failure. When asked,
 * it shows an error toast by posting ConnectionErrorToast or WsErrorToast to the main thread.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

public final class HttpRequestHelper {
    
    public static String sendRequest(Context context, String urlAddress, Map<String, String> params, boolean displayError) {
        String result = null;
        InputStream iStream = null;
        // Toasts must be shown on the UI thread, while this method runs on a worker thread, since
        // Android rejects network calls on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // Build the form-encoded body
            StringBuilder postBuilder = new StringBuilder();
            if (params != null) {
	            int i = 0;
	            // The counter adds "&" between pairs but not after the last. Example: {a=1, b="x
	            // y"} gives "a=1&b=x+y". A null value is sent as the text "null" through
	            // String.valueOf.
	            for (String param : params.keySet()) {	                
	                postBuilder.append(param).append("=").append(URLEncoder.encode(String.valueOf(params.get(param)), "UTF-8"));
	                // Add "&"
	                if (i < params.size() - 1) {
	                    postBuilder.append("&");
	                }
	                i++;
	            }
            }
            // Content-Length is taken from the UTF-8 byte count, not the character count, so
            // non-ASCII values still match the body sent.
            byte[] postData = postBuilder.toString().getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            final URL url = new URL(urlAddress);
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(10000 /* milliseconds */);
            con.setConnectTimeout(15000 /* milliseconds */);
            if (params == null) {
                con.setRequestMethod("GET");
            }
            else {
                con.setRequestMethod("POST");
                con.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty( "Content-Length", Integer.toString(postDataLength));
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setRequestProperty("charset", "utf-8");
            }
            // Redirects are not followed, so a 3xx response body is read as the result.
            con.setInstanceFollowRedirects(false);
            con.setUseCaches(false);
            if (params != null) {
                DataOutputStream wr = new DataOutputStream( con.getOutputStream());
                wr.write( postData );
            }
            con.connect();
            con.getResponseCode();
            // For status codes of 400 and above, getInputStream throws an IOException, so error
            // responses return null through the catch below.
            iStream = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "UTF-8"));
            String line;
            StringBuilder SBuilder = new StringBuilder();
            // readLine drops line breaks, so multi-line bodies are joined without newlines; JSON
            // parsing is not affected.
            while ((line = reader.readLine()) != null) {
                SBuilder.append(line);
            }
            result = SBuilder.toString();
        } catch (MalformedURLException e) {
            if (displayError && context != null) {
                handler.post(new WsErrorToast(context));
            }
        } catch (IOException e) {
            if (displayError && context != null) {
                handler.post(new ConnectionErrorToast(context));
            }
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch(IOException e) {
                    // nothing left to do if closing fails
                }
            }
        }
        return result;
    }
    
}
