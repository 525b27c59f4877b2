/*
 * Wraps the repeated imagenValoracion elements of an imagenesValoracion element in a single list.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "imagenValoracion"
})
@XmlRootElement(name = "imagenesValoracion")
public class ImagenesValoracion {

    @XmlElement(required = true)
    protected List<ImagenValoracion> imagenValoracion;

    // Creates the list on first call and returns the live instance. Because there is no setter,
    // callers add images by changing the returned list, and an empty list marshals to no child
    // elements.
    public List<ImagenValoracion> getImagenValoracion() {
        if (imagenValoracion == null) {
            imagenValoracion = new ArrayList<>();
        }
        return imagenValoracion;
    }

}
