/*
 * Callable that downloads one JSON object from the service's bucket and reads its lastPage field.
 * The Integer it returns is the page number NewsProcessStep fetches next.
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
 * Raw Callable, so call() returns Object and the Integer reaches the page step boxed.
 */
class NewsDownloadStep implements Callable {
	final ContentService service;
	final String key;

	NewsDownloadStep(ContentService service, String key)
	{
		this.service = service;
		this.key = key;
	}

	/**
	 * Returns lastPage as an Integer, or -1 when the check on it fails. The page step treats a
	 * negative value as no page.
	 */
	public Integer readLastPage() throws IOException {
		GetObjectRequest getObjectRequest = new GetObjectRequest(this.service.bucket, this.key);
		getObjectRequest.setResponseHeaders(this.service.responseHeaders);
		S3Object object = this.service.s3Client.getObject(getObjectRequest);
		JsonObject json;
		try (S3ObjectInputStream stream = object.getObjectContent()) {
			json = JsonObject.readFrom(new InputStreamReader(stream));
		}
		// A missing lastPage makes get return null and isString throw. A JSON number instead of a
		// string gives -1, e.g. "2" gives 2 but 2 gives -1.
		if (json.get("lastPage").isString()) {
			// A non-numeric lastPage throws NumberFormatException out of call().
			return Integer.parseInt(json.get("lastPage").asString());
		}
		return -1;
	}

	@Override
	public Object call() throws IOException {
		return readLastPage();
	}
}
