package com.dratavan.ecommerceapp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET to the web service for screens that load in an AsyncTask: answers the body on 200,
 * "unsuccessful" on any other code, the exception's text when the request fails. Callers parse the
 * result and treat anything else as no connection.
 */
public class WebService {

    public final static int CONNECTION_TIMEOUT = 30 * 1000;
    public final static int READ_TIMEOUT = 35 * 1000;

    public static String get(String address) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "unsuccessful";
            }
            InputStream input = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
