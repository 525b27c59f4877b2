/*
 * Kinds of file repository, persisted by name in RepositorioFicheros.tipo.
 */
package es.selrador.fcpw.plinper.model.comun.repositorio;

public enum TipoRepositorioFicheros {
	LOCAL,SAMBA;
}
