/*
 * Maps the paint systems offered to GTI to numeric ids. It looks them up by case-insensitive name
 * or by id, and can fall back to the single default, MANUAL.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public enum GTIPaintSystem {
	MANUAL(1, true),
	CENTRO_ZARAGOZA(3),
	MAKER(4),
	WITHOUT_PAINT(5)
	;

	private final Integer id;
	private final boolean defecto;

	private GTIPaintSystem(Integer id, boolean defecto) {
		this.id = id;
		this.defecto = defecto;
	}

	private GTIPaintSystem(Integer id) {
		this.id = id;
		this.defecto = false;
	}

	public Integer getId() {
		return id;
	}

	public boolean isDefecto() {
		return defecto;
	}

	/**
	 * Blank input or an unknown name returns null, while "maker" and "MAKER" both give MAKER.
	 */
	public static GTIPaintSystem getByName(String name) {
		if (StringUtils.isNotBlank(name)) {
			for (GTIPaintSystem paintSystem : values()) {
				if (StringUtils.equalsIgnoreCase(name, paintSystem.name())) {
					return paintSystem;
				}
			}
		}
		return null;
	}

	/**
	 * For example, getById(2, true) finds no match and returns MANUAL, while getById(2, false) and
	 * getById(null, false) both return null.
	 */
	public static GTIPaintSystem getById(Integer paintSystemId, boolean porDefecto) {
		GTIPaintSystem result = null;
		if (paintSystemId != null) {
			for (GTIPaintSystem paintSystem : values()) {
				if (ObjectUtils.equals(paintSystemId, paintSystem.getId())) {
					result = paintSystem;
					break;
				}
			}
		}
		if (result == null && porDefecto) {
			result = getDefault();
		}
		return result;
	}

	/**
	 * Returns the first constant with defecto set; MANUAL is the only one.
	 */
	public static GTIPaintSystem getDefault() {
		for (GTIPaintSystem paintSystem : values()) {
			if (paintSystem.isDefecto()) {
				return paintSystem;
			}
		}
		return null;
	}
}
