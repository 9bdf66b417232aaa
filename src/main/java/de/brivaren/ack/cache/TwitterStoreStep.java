/*
 * Saves a twitter4j status list into TwitterStatus rows for a module and then returns the
 * service's stored statuses for that module. It follows TwitterProcessStep, whose null result
 * skips the write. Rows are matched by the numeric status id stored as a string.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import de.brivaren.ack.model.TwitterStatus;

import java.util.List;

import twitter4j.MediaEntity;
import twitter4j.Status;

/**
 * Continuation that upserts the statuses of the task result by status id under its module,
 * then returns the service's statuses for that module.
 */
class TwitterStoreStep implements Continuation<Object, Object> {
	final ContentService service;
	final String module;

	TwitterStoreStep(ContentService service, String module)
	{
		this.service = service;
		this.module = module;
	}

	@Override
	public Object then(Task<Object> task)
	{
		if (task.getResult() != null)
		{
			List<Status> result = (List)task.getResult();
			// One try covers the whole loop, so a failing status also stops all statuses after it.
			try {
				for (Status status : result) {
					// A status with id 123 is looked up as uuid "123". Only the first matching row
					// is updated.
					List tweets = TwitterStatus.find(TwitterStatus.class, "uuid=?", new String[] {
							String.valueOf(status.getId()) });
					TwitterStatus tweet;
					if (tweets.size() == 0) {
						// The user is set only when the row is new; existing rows keep their
						// screen name.
						tweet = new TwitterStatus();
						tweet.setUuid(String.valueOf(status.getId()));
						tweet.setUser(status.getUser().getScreenName());
					} else {
						tweet = (TwitterStatus)tweets.get(0);
					}

					// Only the first media entity is used as picture
					for (int j = 0; j < status.getMediaEntities().length; j++) {
						MediaEntity entity = status.getMediaEntities()[j];
						tweet.setPicture(entity.getMediaURL());
						break;
					}

					tweet.setText(status.getText());
					// Stored as epoch milliseconds taken from the status's Date.
					tweet.setCreatedAt(status.getCreatedAt().getTime());
					tweet.setModule(this.module);
					tweet.save();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Returned whether the import succeeded, partly failed or was skipped.
		return this.service.getTwitterStatuses(this.module);
	}
}
