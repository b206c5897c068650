/*
 * Packs an action number and its parameter object into one custom element as UTF-8 JSON for
 * sending, and reads them back from a received message. A message built from an action alone is
 * packed by IMMessage on its first getTimMessage call, which asks the subclass's packValueJson for
 * the parameters. A received one needs parse called, which hands the parameter object to
 * parseData.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A custom IM message: its data is the JSON {"userAction": action, "actionParam": {...}}.
 * Subclasses read and write the actionParam part.
 */
public abstract class BaseCustomMessage extends IMMessage<TIMCustomElem> {
    public static final String KEY_ACTION = "userAction";
    public static final String KEY_PARAM = "actionParam";

    protected int action;
    protected TIMMessage message;

    public BaseCustomMessage(int action) {
        super(null);
        this.action = action;
    }

    public BaseCustomMessage(TIMMessage message) {
        super(message);
        this.message = message;
    }

    /** the message to send: the action and what packValueJson writes of its parameters */
    @Override
    protected TIMMessage pack() {
        TIMMessage packed = new TIMMessage();
        try {
            JSONObject json = new JSONObject().put(KEY_ACTION, action).put(KEY_PARAM, packValueJson(new JSONObject()));
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
            packed.addElement(elem);
        } catch (JSONException e) {
            // pack cannot declare JSONException, so any such failure is rethrown unchecked as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return packed;
    }

    /** Reads the action and its parameters out of the received message. */
    public void parse() throws JSONException {
        JSONObject json = readJson(message);
        // A missing or non-numeric action reads as 0, and a missing or non-object parameter value
        // reaches parseData as null.
        action = json.optInt(KEY_ACTION);
        parseData(json.optJSONObject(KEY_PARAM));
    }

    /**
     * Only the first custom element is read; a message with none, or data that is not a JSON
     * object, throws JSONException.
     */
    public static JSONObject readJson(TIMMessage message) throws JSONException {
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMCustomElem) {
                byte[] data = ((TIMCustomElem) message.getElement(i)).getData();
                return new JSONObject(new String(data, StandardCharsets.UTF_8));
            }
        }
        throw new JSONException("no custom element");
    }

    public int getUserAction() {
        return action;
    }

    public abstract void parseData(JSONObject valueData);

    public abstract JSONObject packValueJson(JSONObject valueobj);

    @Override
    public abstract String getConvShowContent();

    public abstract CharSequence getShowTips();
}
