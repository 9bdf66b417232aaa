package de.brivaren.ack.cache;

import com.eclipsesource.json.JsonObject;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/**
 * Callable that fetches object val$key only for parent "0". Any other parent returns null without
 * a request.
 */
class ContactPremiumDownloadStep implements Callable {
	final ContentService service;
	final String val$parent;
	final String val$key;

	ContactPremiumDownloadStep(ContentService service, String val$parent, String val$key)
	{
		this.service = service;
		this.val$parent = val$parent;
		this.val$key = val$key;
	}

	public JsonObject loadJsonForParent() throws IOException
	{
		JsonObject json = null;
		if (this.val$parent.equals("0")) {
			GetObjectRequest getObjectRequest = new GetObjectRequest(this.service.bucket, this.val$key);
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
