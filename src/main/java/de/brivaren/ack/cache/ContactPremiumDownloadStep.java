/*
 * Callable that downloads and parses the premium contact object only when asked for the top level,
 * parent "0"; for deeper levels it yields null, so the store step skips the import and just reads
 * stored sections. Bucket, client and response headers come from the service.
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
 * Callable that fetches its object only for parent "0". Any other parent returns null without
 * a request.
 */
class ContactPremiumDownloadStep implements Callable {
	final ContentService service;
	final String parent;
	final String key;

	ContactPremiumDownloadStep(ContentService service, String parent, String key)
	{
		this.service = service;
		this.parent = parent;
		this.key = key;
	}

	public JsonObject loadJsonForParent() throws IOException
	{
		JsonObject json = null;
		// equals is called on parent, so a null parent throws; only the exact string "0" triggers
		// the request.
		if (this.parent.equals("0")) {
			GetObjectRequest getObjectRequest = new GetObjectRequest(this.service.bucket, this.key);
			getObjectRequest.setResponseHeaders(this.service.responseHeaders);
			S3Object object = this.service.s3Client.getObject(getObjectRequest);
			try (S3ObjectInputStream stream = object.getObjectContent()) {
				json = JsonObject.readFrom(new InputStreamReader(stream));
			}
		}
		return json;
	}

	@Override
	public Object call() throws IOException {
		return loadJsonForParent();
	}
}
