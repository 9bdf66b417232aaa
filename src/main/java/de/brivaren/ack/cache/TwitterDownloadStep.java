/*
 * Downloads a module's settings object from the service's S3 bucket and takes the Twitter user
 * name from it, as the first step of the Twitter refresh chain. The returned string goes to
 * TwitterProcessStep, which treats the empty string as having no user.
 */
package de.brivaren.ack.cache;

import com.eclipsesource.json.JsonObject;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/**
 * Callable that reads TwitterUser from its object. Without it an empty string is returned, and
 * the timeline step then skips the request.
 */
class TwitterDownloadStep implements Callable {
	final ContentService service;
	final String key;

	TwitterDownloadStep(ContentService service, String key)
	{
		this.service = service;
		this.key = key;
	}

	public String readTwitterUser() throws IOException {
		GetObjectRequest getObjectRequest = new GetObjectRequest(this.service.bucket, this.key);
		getObjectRequest.setResponseHeaders(this.service.responseHeaders);
		S3Object object = this.service.s3Client.getObject(getObjectRequest);
		JsonObject json;
		// try-with-resources closes the stream also when parsing throws.
		try (S3ObjectInputStream stream = object.getObjectContent()) {
			json = JsonObject.readFrom(new InputStreamReader(stream));
		}
		// An absent TwitterUser, a JSON null and an empty string all yield "". A non-string value
		// makes asString throw, and the exception leaves call().
		if ((json.get("TwitterUser") != null) && (!json.get("TwitterUser").isNull()) && (!json.get("TwitterUser").asString().equals("")))
			return json.get("TwitterUser").asString();
		return "";
	}

	@Override
	public Object call() throws IOException {
		return readTwitterUser();
	}
}
