/*
 * Base for JSON response parsers. It turns an HTTP entity, a gzip entity or a plain InputStream
 * into a UTF-8 JsonReader and calls the subclass's parse. Selected parse failures are rethrown
 * wrapped in e. Each path releases its source in finally: entities through consumeContent and the
 * stream through close. The overloads that take a callback ignore it and delegate.
 */
package com.dorlenor.net.json;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.sea_monster.c.e;
import com.sea_monster.d.s;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.json.JSONException;

public abstract class JsonResponseHandler<T> implements com.sea_monster.d.c.a_2<T> {

	public abstract T parse(JsonReader jsonReader) throws MalformedJsonException, JSONException, IOException, e, com.sea_monster.c.c_2;

	/**
	 * 解析响应内容
	 */
	@Override
	public final T a(HttpEntity entity) throws IOException, e, com.sea_monster.c.c_2 {
		// The charset is always UTF-8, whatever the response headers say.
		JsonReader reader = new JsonReader(new java.io.InputStreamReader(
				entity.getContent(), "UTF-8"));
		try {
			return parse(reader);
		} catch (MalformedJsonException jsone) {
			throw new e(jsone);
		} catch (JSONException jsone) {
			throw new e(jsone);
		} catch (IllegalStateException e) {
			throw new e(e);
		} finally {
			// Runs after both success and failure, so the entity content is consumed either way.
			entity.consumeContent();
		}
	}
	
	/**
	 * 解析输入流
	 */
	public final T parseStream(InputStream is) throws IOException, e, com.sea_monster.c.c_2 {
		JsonReader reader = new JsonReader(new java.io.InputStreamReader(
				is, "UTF-8"));
		try {
			return parse(reader);
		} catch (MalformedJsonException jsone) {
			throw new e(jsone);
		} catch (JSONException jsone) {
			throw new e(jsone);
		} catch (IllegalStateException e) {
			throw new e(e);
		} catch (JsonParseException e){
			e.printStackTrace();
			throw new e(e);
	   } finally {
			// Closes the caller's stream in every case, so the caller cannot read it afterwards.
			is.close();
		}
	}

	@Override
	public final T a(HttpEntity entity, s<?> callback)
			throws IOException, e, com.sea_monster.c.c_2 {
		// The callback is ignored; the result is the same as a(entity).
		return a(entity);
	}

	/**
	 * 解析gzip压缩的响应内容
	 */
	@Override
	public final T b(HttpEntity entity) throws IOException, e, com.sea_monster.c.c_2 {
		// The body is gunzipped before decoding, and a body that is not gzip makes GZIPInputStream
		// throw an IOException that is not wrapped.
		JsonReader reader = new JsonReader(new java.io.InputStreamReader(
				new GZIPInputStream(entity.getContent()), "UTF-8"));

		try {
			return parse(reader);
		} catch (JSONException jsone) {
			throw new e(jsone);
		} finally {
			entity.consumeContent();
		}
	}

	@Override
	public final T b(HttpEntity entity,
			s<?> callback) throws IOException, e, com.sea_monster.c.c_2 {
		// The callback is ignored; the result is the same as b(entity).
		return b(entity);
	}
}
