/*
 * Result of checking a request: a validity flag plus a list of warnings, each a message key with
 * optional parameters.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestRequestSistemaValoracion {

	private boolean valido = false;

	private List<AvisoTestRequestSistemaValoracion> avisos = new ArrayList<AvisoTestRequestSistemaValoracion>();

	public void setValido(boolean valido) {
		this.valido = valido;
	}

	public boolean isValido() {
		return valido;
	}

	public TestRequestSistemaValoracion(boolean valido) {
		this.valido = valido;
	}

	public void addAviso(String key) {
		this.addAviso(key, null);
	}

	/**
	 * Warnings keep insertion order and duplicates are allowed.
	 */
	public void addAviso(String key, String[] params) {
		avisos.add(new AvisoTestRequestSistemaValoracion(key, params));
	}

	public List<AvisoTestRequestSistemaValoracion> getAvisos() {
		return avisos;
	}

	public class AvisoTestRequestSistemaValoracion {

		private String key;
		private List<String> params;

		public AvisoTestRequestSistemaValoracion(String key, String[] params) {
			this.key = key;
			// The parameters are copied into a new list, so later changes to the caller's array do
			// not show here; without parameters getParams returns null, not an empty list.
			if (params != null) {
				this.params = new ArrayList<String>(Arrays.asList(params));
			}
		}

		public String getKey() {
			return key;
		}

		public List<String> getParams() {
			return params;
		}
	}



}
