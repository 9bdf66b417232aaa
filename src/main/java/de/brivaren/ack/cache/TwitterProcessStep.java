/*
 * Fetches the user timeline for the name given by the preceding task, using twitter4j with a
 * configuration built from fixed OAuth settings and application-only authentication. The list of
 * statuses, or null, goes on to TwitterStoreStep for storing.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import java.util.List;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Continuation that loads the timeline of the user named in the task result. An empty name or any
 * failure yields null.
 */
class TwitterProcessStep implements Continuation<String, Object> {
	final ContentService service;

	TwitterProcessStep(ContentService service)
	{
		this.service = service;
	}

	@Override
	public List<Status> then(Task<String> task)
	{
		// The task result must not be null. The empty string from readTwitterUser marks a missing
		// user.
		if (!task.getResult().equals("")) {
			String userId = task.getResult();
			try
			{
				ConfigurationBuilder cb = new ConfigurationBuilder();
				cb.setOAuthAccessToken("YOUR_TWITTER_ACCESS_TOKEN");
				cb.setOAuthAccessTokenSecret("YOUR_TWITTER_ACCESS_TOKEN_SECRET");
				cb.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
				cb.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
				cb.setApplicationOnlyAuthEnabled(true);
				// The authorization is built from the finished configuration and handed to the
				// factory, so every request of this instance uses these settings.
				OAuthAuthorization oauthAuth = new OAuthAuthorization(cb.build());
				TwitterFactory tf = new TwitterFactory();
				Twitter mTwitter = tf.getInstance(oauthAuth);
				// The String overload of getUserTimeline looks the user up by screen name and
				// returns that user's recent statuses.
				return mTwitter.getUserTimeline(userId);
			}
			catch (Exception e)
			{
				// Any failure is printed and turns into a null result, which the store step treats
				// as having nothing to store.
				e.printStackTrace();
			}
		}
		return null;
	}
}
