package com.accenture.avs.be.db.util;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Hibernate type of numeric ids that the code holds as Long but also binds as decimal Strings
 * (EpgDAO passes comma-split channel ids to setParameterList, whose parameter type Hibernate takes
 * from the mapped property). Reads a NUMBER column as Long; binds a Long, any other Number, or a
 * String such as "12" (surrounding blanks are ignored; a non-numeric String throws
 * NumberFormatException, which the DAOs report as a query error).
 */
public class LongOrStringType implements UserType {

	private static final int[] SQL_TYPES = { Types.BIGINT };

	public int[] sqlTypes() {
		return SQL_TYPES;
	}

	public Class returnedClass() {
		return Long.class;
	}

	public boolean equals(Object x, Object y) throws HibernateException {
		Long a = toLong(x);
		Long b = toLong(y);
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode(Object x) throws HibernateException {
		Long value = toLong(x);
		return value == null ? 0 : value.hashCode();
	}

	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
		long value = rs.getLong(names[0]);
		return rs.wasNull() ? null : Long.valueOf(value);
	}

	public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
		Long id = toLong(value);
		if (id == null) {
			st.setNull(index, Types.BIGINT);
		} else {
			st.setLong(index, id.longValue());
		}
	}

	public Object deepCopy(Object value) throws HibernateException {
		return toLong(value);
	}

	public boolean isMutable() {
		return false;
	}

	public Serializable disassemble(Object value) throws HibernateException {
		return toLong(value);
	}

	public Object assemble(Serializable cached, Object owner) throws HibernateException {
		return toLong(cached);
	}

	public Object replace(Object original, Object target, Object owner) throws HibernateException {
		return toLong(original);
	}

	private static Long toLong(Object value) {
		if (value == null || value instanceof Long) {
			return (Long) value;
		}
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		return Long.valueOf(value.toString().trim());
	}
}
