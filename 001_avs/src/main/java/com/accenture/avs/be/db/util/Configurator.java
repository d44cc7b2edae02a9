/*
 * Keeps one configuration per tenant in concurrent maps keyed by tenant id. load and the update
 * methods build fresh holder objects from the tenant's rows and swap them into the maps only at
 * the end, so a reader gets either the old object or the complete new one. The tenant ids come
 * from HibernateUtil's keys. updatePlatformTable needs each tenant's messages, so it must run
 * after load. setField and getField reach public fields by name through reflection; rows of the
 * group Configurator write static fields shared by all tenants, so the last tenant loaded decides
 * their values.
 */
package com.accenture.avs.be.db.util;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Platform;
import com.accenture.avs.be.db.dao.PlatformDAO;
import com.accenture.avs.be.db.dao.SysParamDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.util.PlatformParameter;
import com.accenture.avs.be.util.crypto.AESUtil;
import com.accenture.avs.be.util.crypto.RSAUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * The configuration of every tenant, read from the tenant's database: SYS_PARAMETER rows fill the
 * public fields of ConstantsParameter, AESUtil, RSAUtil, WSConfigurator, ErrorMsg and Configurator
 * (named by PARAM_GROUP), SYS_MESSAGE rows those of SystemMessages, PLATFORM rows the accepted
 * channels.
 */
public class Configurator {

	private static Logger logger = Logger.getLogger(Configurator.class);

	/** URL of the service that logs the user actions. */
	public static String API_LOG_USER_ACTION;

	/**
	 * One entry per tenant id, replaced as a whole on each reload; a ConcurrentHashMap throws
	 * NullPointerException on get(null).
	 */
	private static final Map<String, ConstantsParameter> constantsParameters = new ConcurrentHashMap<String, ConstantsParameter>();
	private static final Map<String, SystemMessages> systemMessages = new ConcurrentHashMap<String, SystemMessages>();
	private static final Map<String, ErrorMsg> errorMsgs = new ConcurrentHashMap<String, ErrorMsg>();
	private static final Map<String, WSConfigurator> wsConfigurators = new ConcurrentHashMap<String, WSConfigurator>();
	private static final Map<String, AESUtil> aesUtils = new ConcurrentHashMap<String, AESUtil>();
	private static final Map<String, RSAUtil> rsaUtils = new ConcurrentHashMap<String, RSAUtil>();

	/**
	 * Cached release number; it stays null until the properties file yields a "release" key, so a
	 * failed read is retried on the next call.
	 */
	private static String avsReleaseNumber = null;

	public static ConstantsParameter getConstantsParameters(String tenantId) {
		return constantsParameters.get(tenantId);
	}

	public static SystemMessages getSystemMessage(String tenantId) {
		// Only this getter guards a null tenantId; the others would throw NullPointerException
		// from the map.
		return tenantId == null ? null : systemMessages.get(tenantId);
	}

	public static ErrorMsg getErrorMsg(String tenantId) {
		return errorMsgs.get(tenantId);
	}

	public static WSConfigurator getWSConfigurator(String tenantId) {
		return wsConfigurators.get(tenantId);
	}

	public static AESUtil getAESUtil(String tenantId) {
		return aesUtils.get(tenantId);
	}

	public static RSAUtil getRSAUtil(String tenantId) {
		return rsaUtils.get(tenantId);
	}

	/**
	 * The release of this back end, from avs-release.properties (written by the build).
	 */
	public static String getAvsReleaseNumber() {
		if (avsReleaseNumber == null) {
			Properties release = new Properties();
			try {
				// A missing resource gives a null stream, and load(null) throws
				// NullPointerException, which is caught and logged below.
				InputStream in = Configurator.class.getResourceAsStream("/avs-release.properties");
				release.load(in);
				in.close();
			} catch (Exception e) {
				LogUtil.writeErrorLog(Configurator.class, "getAvsReleaseNumber", e);
			}
			// Runs even after a failed read, leaving null, which the next call retries.
			avsReleaseNumber = release.getProperty("release");
		}
		return avsReleaseNumber;
	}

	/**
	 * Loads the parameters and the messages of one tenant.
	 */
	public static void load(String tenantId) {
		// Each step replaces only its own map entries, so one can be reloaded without the other,
		// as updateAll and updateMessages do.
		loadParameters(tenantId);
		loadMessages(tenantId);
	}

	/**
	 * Reloads the parameters of every tenant.
	 */
	public static void updateAll() {
		for (String tenantId : tenants()) {
			loadParameters(tenantId);
		}
	}

	/**
	 * Reloads the messages of every tenant.
	 */
	public static void updateMessages() {
		for (String tenantId : tenants()) {
			loadMessages(tenantId);
		}
	}

	/**
	 * Rebuilds the accepted channels, "&&PCTV&&IPAD&&...&&", from the platforms of every tenant.
	 */
	public static void updatePlatformTable() throws Exception {
		// A LinkedHashSet drops names repeated across tenants and keeps the order in which they
		// were first seen.
		Set<String> names = new LinkedHashSet<String>();
		for (String tenantId : tenants()) {
			// Carries only the tenant id and that tenant's messages, which is what PlatformDAO is
			// given here; the messages are null unless load ran first.
			TenantConfigurator tenantConfigurator = new TenantConfigurator();
			tenantConfigurator.setTenantId(tenantId);
			tenantConfigurator.setSystemMessages(getSystemMessage(tenantId));
			for (Platform platform : PlatformDAO.getPlatform(null, tenantConfigurator)) {
				names.add(platform.getPlatformName());
			}
		}
		// Example: platforms PCTV and IPAD give "&&PCTV&&IPAD&&"; no platforms at all give "&&".
		StringBuilder accepted = new StringBuilder("&&");
		for (String name : names) {
			accepted.append(name).append("&&");
		}
		// One static string holds the union of all tenants' channels, not a value per tenant.
		PlatformParameter.channelAccepted = accepted.toString();
		LogUtil.commonInfoLog(logger, "updatePlatformTable", "Channels accepted: " + PlatformParameter.channelAccepted);
	}

	@SuppressWarnings("unchecked")
	private static Set<String> tenants() {
		return HibernateUtil.getKeys();
	}

	private static void loadParameters(String tenantId) {
		// New holders are filled privately and published only after every row has been applied, so
		// a half-loaded configuration is never visible.
		ConstantsParameter constantsParameter = new ConstantsParameter();
		AESUtil aesUtil = new AESUtil();
		RSAUtil rsaUtil = new RSAUtil();
		WSConfigurator wsConfigurator = new WSConfigurator();
		ErrorMsg errorMsg = new ErrorMsg();
		// Keys must equal PARAM_GROUP exactly (case-sensitive); a null group finds no holder.
		Map<String, Object> holders = new HashMap<String, Object>();
		holders.put("ConstantsParameter", constantsParameter);
		holders.put("AESUtil", aesUtil);
		holders.put("RSAUtil", rsaUtil);
		holders.put("WSConfigurator", wsConfigurator);
		holders.put("ErrorMsg", errorMsg);
		// A Class as holder makes setField write static fields.
		holders.put("Configurator", Configurator.class);
		// Each row is [group, name, value]; if this call throws, none of the maps below is touched
		// and the previous configuration stays.
		List<Object[]> rows = SysParamDAO.getParameters(tenantId);
		for (Object[] row : rows) {
			String group = (String) row[0];
			String name = (String) row[1];
			String value = (String) row[2];
			Object holder = holders.get(group);
			if (holder == null) {
				LogUtil.commonWarnLog(logger, "loadParameters", "Unknown group " + group + " of parameter " + name);
				continue;
			}
			// Identity checks pick the holders that also keep every name/value pair in their own
			// store, so pairs with no matching field are still recorded.
			if (holder == wsConfigurator) {
				wsConfigurator.put(name, value);
			} else if (holder == errorMsg) {
				errorMsg.put(name, value);
			}
			setField(holder, name, value);
		}
		// Published only after the loop.
		constantsParameters.put(tenantId, constantsParameter);
		aesUtils.put(tenantId, aesUtil);
		rsaUtils.put(tenantId, rsaUtil);
		wsConfigurators.put(tenantId, wsConfigurator);
		errorMsgs.put(tenantId, errorMsg);
		LogUtil.commonInfoLog(logger, "loadParameters", "Tenant " + tenantId + ": " + rows.size() + " parameters");
	}

	private static void loadMessages(String tenantId) {
		SystemMessages messages = new SystemMessages();
		List<Object[]> rows = SysParamDAO.getMessages(tenantId);
		for (Object[] row : rows) {
			// Each row is [key, text]; the messages are stored through put, not reflection.
			messages.put((String) row[0], (String) row[1]);
		}
		systemMessages.put(tenantId, messages);
		LogUtil.commonInfoLog(logger, "loadMessages", "Tenant " + tenantId + ": " + rows.size() + " messages");
	}

	/**
	 * Sets the public field named name of holder (an object, or a class for its static fields)
	 * to value converted to the field's type. A name that is no field of holder is only logged.
	 */
	public static void setField(Object holder, String name, String value) {
		Field field = field(holder, name);
		if (field == null) {
			LogUtil.commonDebugLog(logger, "setField", "No field " + name + " in " + holder);
			return;
		}
		try {
			Class<?> type = field.getType();
			// Static fields are written with a null target.
			Object target = holder instanceof Class ? null : holder;
			if (type == int.class) {
				// Example: " 30 " becomes 30 after trim; "abc" or a null value throws, which is
				// caught, and the field keeps its old value.
				field.setInt(target, Integer.parseInt(value.trim()));
			} else if (type == long.class) {
				field.setLong(target, Long.parseLong(value.trim()));
			} else {
				// Every other type gets the raw String; a field that is not a String type rejects
				// it with IllegalArgumentException, which is caught and logged.
				field.set(target, value);
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(Configurator.class, "Value " + value + " not valid for " + name, e);
		}
	}

	/**
	 * Returns the public field named name of holder as a String, or null when there is none.
	 */
	public static String getField(Object holder, String name) {
		Field field = field(holder, name);
		try {
			// Reads static fields with a null target; a non-String value is converted with
			// toString, e.g. int 30 gives "30".
			Object value = field == null ? null : field.get(holder instanceof Class ? null : holder);
			return value == null ? null : value.toString();
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	private static Field field(Object holder, String name) {
		// Class.getField finds only public fields, inherited ones included; a null holder throws
		// NullPointerException here.
		Class<?> type = holder instanceof Class ? (Class<?>) holder : holder.getClass();
		try {
			// A null name gives null instead of the exception getField would throw.
			return name == null ? null : type.getField(name);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}
}
