package es.selrador.fcpw.plinper.controller.ws.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación para marcar os campos de un DTO que se han de convertir a XML.
 * 
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementoXml {

    /**
     * Obtén o nome co que sobrescribir o nome do elemento a engadir a xml
     * @return Nome do elemento
     */
    public String key() default "";
    
    /**
     * Obtén se o campo se delega
     * @return Se se delega
     */
    public boolean delegate() default false;
    
    /**
     * Obtén se o campo é un timestamp
     * @return Se é timestamp
     */
    public boolean isTimestamp() default false;
}
