/*
 * Builds a list of MultiAngleEventBean objects from a JSON object by calling bean setters through
 * reflection. Non-array top-level fields, except channelId, fill a template bean. Each object
 * inside any array field becomes one bean: it starts from a copy of six template fields and is
 * then overwritten by its own keys. If there are no array entries, the template itself is
 * returned.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.db.bean.MultiAngleEventBean;
import com.accenture.avs.be.exception.ActionException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MultiAngleEventUtil {

	public List<MultiAngleEventBean> loadMultiAngleEvent(JSONObject json) throws ActionException {
		List<MultiAngleEventBean> listofBeans = new ArrayList<MultiAngleEventBean>();
		MultiAngleEventBean initialAngleBean = new MultiAngleEventBean();

		Iterator it = json.keys();

		while (it.hasNext()) {
			String key = it.next().toString();
			Object value = json.get(key);

			if (!(value instanceof JSONArray) && !key.equals("channelId")) {
				setValue(key, value, initialAngleBean);
			}
		}

		// This second pass runs only after the template is complete, so every array entry copies
		// the same finished template whatever the key order.
		it = json.keys();

		while (it.hasNext()) {
			String key = it.next().toString();
			Object value = json.get(key);

			if (value instanceof JSONArray ) {
				JSONArray array = (JSONArray) value;
				Iterator subIt = array.iterator();			
				while (subIt.hasNext()) {
					JSONObject subJson = (JSONObject) subIt.next();
					Iterator jsonIt = subJson.keys();
					MultiAngleEventBean multiAngleEventBean = getInitializedBean(initialAngleBean);
					while (jsonIt.hasNext()) {
						String subkey = jsonIt.next().toString();
						Object subValue = subJson.get(subkey);
						setValue(subkey, subValue, multiAngleEventBean);
					}
					
					listofBeans.add(multiAngleEventBean);
				}
			}

			
		}

		// With no array field, or only empty arrays, the template is the single result.
		if (listofBeans.size()==0){
			listofBeans.add(initialAngleBean);
		}
		return listofBeans;
	}

	private MultiAngleEventBean getInitializedBean(MultiAngleEventBean initialAngleBean) {
		MultiAngleEventBean mulEventBean = new MultiAngleEventBean();
		mulEventBean.setAngleLabel(initialAngleBean.getAngleLabel());
		mulEventBean.setAngleOrder(initialAngleBean.getAngleOrder());
		mulEventBean.setChannelAngleId(initialAngleBean.getChannelAngleId());
		mulEventBean.setIsHighlithed(initialAngleBean.getIsHighlithed());
		mulEventBean.setBitrate(initialAngleBean.getBitrate());
		mulEventBean.setEventId(initialAngleBean.getEventId());
		return mulEventBean;
	}

	// Calls the bean's "set<Key>" method by reflection, with the value converted by getType
	private void setValue(String key, Object value, MultiAngleEventBean multiAngleEventBean) throws ActionException {
		Class multiClass = multiAngleEventBean.getClass();
		key = capitalizeFirstLetter(key);
		String methodName = "set" + key;
		Object val = getType(value.toString());
		if (val!=null){
			// The lookup uses the value's exact class (Integer, Character or String), so a setter
			// declared with another parameter type is not found and surfaces as ActionException.
			Class[] params = { val.getClass() };

			Method method = null;
			try {
				method = multiClass.getDeclaredMethod(methodName, params);
				method.invoke(multiAngleEventBean, val);
			} catch (Exception e) {
				throw new ActionException(e.getMessage());
			}
		}
		

	}

	private Object getType(String value) {

		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(value);
		// Example: "42" gives Integer 42.
		if (matcher.matches()) {
			return Integer.parseInt(value);
		}

		// Because matches() needs the whole string, only a one-character non-digit such as "Y"
		// becomes Character 'Y'. This is checked before the String case.
		pattern = Pattern.compile("\\D");
		matcher = pattern.matcher(value);
		if (matcher.matches()) {
			return value.charAt(0);
		}

		pattern = Pattern.compile("[a-zA-Z].*");
		matcher = pattern.matcher(value);
		if (matcher.matches()) {
			return value;
		}

		// Values such as "-5", "1.5" or "" give null, and setValue then skips that key.
		return null;
	}

	private String capitalizeFirstLetter(String key) {
		Character firstLetter = key.charAt(0);
		// Example: "angleLabel" becomes "AngleLabel".
		return key.replaceFirst(firstLetter.toString(),firstLetter.toString().toUpperCase());
	}

}
