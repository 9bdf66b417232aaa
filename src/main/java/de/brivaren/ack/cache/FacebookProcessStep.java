/*
 * Turns a page id into that page's feed items with two blocking HTTP GETs on one client: first an
 * app access token from the graph base URL, then the page feed using that token. The base URL
 * comes from the system property ack.graph.url, with a built-in default. The page id is written
 * into the shared pageIdHolder before any request, so the caller can read it even when a request
 * fails.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Continuation that takes a page id, puts it into pageIdHolder[0] for the caller, and loads
 * that page's feed.
 */
class FacebookProcessStep implements Continuation<String, Object> {
	final ContentService service;
	/**
	 * One-element array shared with the caller; only index 0 is written.
	 */
	final String[] pageIdHolder;

	FacebookProcessStep(ContentService service, String[] pageIdHolder)
	{
		this.service = service;
		this.pageIdHolder = pageIdHolder;
	}

	// Requests an app access token, then reads the feed of the page
	@Override
	public JsonArray then(Task<String> task)
	{
		// The task result must not be null. An empty id means no page is set, and null is
		// returned, as on any failure.
		if (!task.getResult().equals(""))
		{
			HttpClient httpClient = new DefaultHttpClient();
			try
			{
				this.pageIdHolder[0] = task.getResult();
				String authUrl = System.getProperty("ack.graph.url", "https://graph.facebook.com/") + "oauth/access_token?client_id=" + "YOUR_FACEBOOK_APP_ID" + "&client_secret=" + "YOUR_FACEBOOK_APP_SECRET" +
						"&grant_type=client_credentials";
				HttpGet authGet = new HttpGet(authUrl);
				BasicResponseHandler responseHandler = new BasicResponseHandler();
				String authToken = httpClient.execute(authGet, responseHandler);
				// The token response is appended as the query string, with each | encoded, e.g.
				// "a|b" becomes "a%7Cb".
				String postsUrl = System.getProperty("ack.graph.url", "https://graph.facebook.com/") + this.pageIdHolder[0] + "/feed?" + authToken.replace("|", "%7C");
				HttpGet feedRequest = new HttpGet(postsUrl);
				String feedResponse = httpClient.execute(feedRequest, responseHandler);
				// A response without data, or any HTTP or parse error, lands in the catch, and the
				// method returns null.
				JsonObject response = JsonObject.readFrom(feedResponse);
				return response.get("data").asArray();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs after the return above as well, so the connection manager is shut down on
				// every path through the requests.
				httpClient.getConnectionManager().shutdown();
			}
		}

		return null;
	}
}
