package de.brivaren.ack.cache;

import com.a.a.d;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/**
 * Callable that reads TwitterUser from object val$key. Without it an empty string is returned, and
 * the timeline step then skips the request.
 */
class TwitterDownloadStep implements Callable {
	final ContentService service;
	final String val$key;

	TwitterDownloadStep(ContentService service, String val$key)
	{
		this.service = service;
		this.val$key = val$key;
	}

	public String readTwitterUser() throws IOException {
		GetObjectRequest getObjectRequest = new GetObjectRequest(this.service.bucket, this.val$key);
		getObjectRequest.setResponseHeaders(this.service.responseHeaders);
		S3Object object = this.service.s3Client.getObject(getObjectRequest);
		d json;
		try (S3ObjectInputStream stream = object.getObjectContent()) {
			json = d.a(new InputStreamReader(stream));
		}
		if ((json.b("TwitterUser") != null) && (!json.b("TwitterUser").a()) && (!json.b("TwitterUser").g().equals("")))
			return json.b("TwitterUser").g();
		return "";
	}

	@Override
	public Object call() throws IOException {
		return readTwitterUser();
	}
}
