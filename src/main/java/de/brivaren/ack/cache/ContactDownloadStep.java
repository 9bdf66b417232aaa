/*
 * Callable that downloads one object from the service's bucket with the service's response headers
 * and parses its body as a single JSON object. It shares bucket, s3Client and responseHeaders with
 * the service and keeps no state of its own, so each call makes a fresh request.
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
 * Callable that fetches its object from the service's bucket with its response headers and
 * returns the JSON object read from it.
 */
class ContactDownloadStep implements Callable {
	final ContentService service;
	final String key;

	ContactDownloadStep(ContentService service, String key)
	{
		this.service = service;
		this.key = key;
	}

	public JsonObject loadJson() throws IOException {
		GetObjectRequest getObjectRequest = new GetObjectRequest(this.service.bucket, this.key);
		getObjectRequest.setResponseHeaders(this.service.responseHeaders);
		// S3 errors are not caught here and leave call() as exceptions.
		S3Object object = this.service.s3Client.getObject(getObjectRequest);
		JsonObject json;
		// try-with-resources closes the content stream even when parsing fails; a body that is not
		// valid JSON throws out of call().
		try (S3ObjectInputStream stream = object.getObjectContent()) {
			json = JsonObject.readFrom(new InputStreamReader(stream));
		}
		return json;
	}

	@Override
	public Object call() throws IOException {
		return loadJson();
	}
}
