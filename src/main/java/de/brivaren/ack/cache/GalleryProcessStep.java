/*
 * Continuation that turns the page number from GalleryDownloadStep into that page's items array by
 * downloading a second object from the same bucket. It returns null for a negative number or for a
 * page without an items array, and GalleryStoreStep then stores nothing.
 */
package de.brivaren.ack.cache;

import bolts.Continuation;
import bolts.Task;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Continuation that loads one numbered page object under its base key.
 */
class GalleryProcessStep implements Continuation<Integer, Object> {
	final ContentService service;
	final String key;

	GalleryProcessStep(ContentService service, String key)
	{
		this.service = service;
		this.key = key;
	}

	// Loads the items of the page whose number is the task result; a negative number means there is none
	@Override
	public JsonArray then(Task<Integer> task)
	{
		// A null page number throws here.
		if (task.getResult() >= 0) {
			// Page keys join the base key and the number with a comma: "gallery" and 3 give
			// "gallery,3".
			String keyname = this.key + "," + String.valueOf(task.getResult());
			GetObjectRequest getObjectRequest = new GetObjectRequest(this.service.bucket, keyname);
			getObjectRequest.setResponseHeaders(this.service.responseHeaders);
			S3Object object = this.service.s3Client.getObject(getObjectRequest);
			JsonObject json;
			try (S3ObjectInputStream stream = object.getObjectContent()) {
				json = JsonObject.readFrom(new InputStreamReader(stream));
			} catch (IOException e) {
				// The IOException from reading or closing the stream is wrapped, since then()
				// declares no checked exceptions.
				throw new RuntimeException(e);
			}
			// When this check fails the result is null, as for a negative page.
			if (json.get("items").isArray()) {
				return json.get("items").asArray();
			}
		}
		return null;
	}
}
