/*
 * Downloads the section list of a module from the service's S3 bucket, but only for the root
 * parent "0". For any other parent it returns null without a request, so SectionsStoreStep only
 * reads stored data. The object body must be a JSON object whose items member is an array.
 */
package de.brivaren.ack.cache;

import android.util.Log;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/**
 * Callable that fetches its object only when parent is "0" and returns its items.
 * Otherwise it returns null without a request.
 */
class SectionsDownloadStep implements Callable {
	final ContentService service;
	final String parent;
	final String module;
	final String key;

	/**
	 * The arguments come in the order module, parent, key, which differs from the field order.
	 */
	SectionsDownloadStep(ContentService service, String module, String parent, String key)
	{
		this.service = service;
		this.module = module;
		this.parent = parent;
		this.key = key;
	}

	public JsonArray loadItemsForParent() throws IOException
	{
		// Stays null when parent is not "0" or when items is not an array.
		JsonArray items = null;
		// module must not be null, since toString() runs even when nothing is fetched.
		Log.d(this.service.logTag, "keyname" + this.module.toString());
		// parent must not be null, since equals is called on it.
		if (this.parent.equals("0")) {
			Log.d(this.service.logTag, "parent" + this.parent.toString());
			GetObjectRequest getObjectRequest = new GetObjectRequest(this.service.bucket, this.key);
			getObjectRequest.setResponseHeaders(this.service.responseHeaders);
			S3Object object = this.service.s3Client.getObject(getObjectRequest);
			JsonObject json;
			// try-with-resources closes the stream also when parsing throws.
			try (S3ObjectInputStream stream = object.getObjectContent()) {
				json = JsonObject.readFrom(new InputStreamReader(stream));
			}
			// A body without an items member makes get return null and this check throw, and the
			// exception leaves call().
			if (json.get("items").isArray()) {
				items = json.get("items").asArray();
			}
		}
		return items;
	}

	@Override
	public Object call() throws IOException {
		return loadItemsForParent();
	}
}
