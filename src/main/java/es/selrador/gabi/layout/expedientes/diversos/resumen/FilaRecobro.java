/*
 * Shows one Recobro as a row inside a container and writes the edited values back into it.
 * crearFila inflates the row without attaching it, and the caller then places or drops it with
 * addToContenedor and removeFromContenedor. The constructor fills the row from the Recobro
 * straight away. getRecobro later copies the two yes/no spinners and the insured amount back into
 * that same object. The implicado and company names are only displayed and are never read back.
 */
package es.selrador.gabi.layout.expedientes.diversos.resumen;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Recobro;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;

import java.math.BigDecimal;

public class FilaRecobro
{
  private Recobro recobro;

  private ViewGroup fila;
  private ViewGroup contenedor;

  private TextView nombreImplicado;
  private TextView nombreCompania;
  private Spinner  asumeDanos;
  private Spinner  recobrable;
  private EditText cuantiaAsegurada;

  /**
   * Inflating with attachToRoot false uses the container for layout parameters but leaves the row
   * detached until addToContenedor runs.
   */
  public static FilaRecobro crearFila(ViewGroup contenedor, Recobro recobro)
  {
    LayoutInflater inflater = LayoutInflater.from(contenedor.getContext());
    ViewGroup fila = (ViewGroup) inflater.inflate(R.layout.formulario_diversos_resumen_recobro, contenedor, false);
    
    return new FilaRecobro(contenedor, fila, recobro);    
  }
  
  public FilaRecobro(ViewGroup contenedor, ViewGroup fila, Recobro recobro)
  {
    this.contenedor = contenedor;
    this.fila = fila;    
    this.recobro = recobro;
    
    setupView();  
  }

  public void addToContenedor()
  {
    contenedor.addView(fila);
  }
  
  public void removeFromContenedor()
  {
    contenedor.removeView(fila);
  }
  
  /**
   * Changes and returns the very Recobro given at construction, so anything else holding that
   * object also sees the edited values.
   */
  public Recobro getRecobro()
  {
    recobro.setAsumeDanos(getAsumeDanos());
    recobro.setRecobrable(getRecobrable());
    recobro.setCuantiaAsegurada(getCuantiaAsegurada());
    
    return recobro;
  }
  
  /**
   * Reads only the model's id and takes nothing from the widgets.
   */
  public Long getId()
  {
    return recobro.getId();
  }
  
  private Boolean getAsumeDanos()
  {
    return FormularioHelper.leerSpinnerBooleano(asumeDanos);
  }
  
  private Boolean getRecobrable()
  {
    return FormularioHelper.leerSpinnerBooleano(recobrable);
  }
  
  private BigDecimal getCuantiaAsegurada()
  {
    return FormularioHelper.leerDecimal(cuantiaAsegurada);
  }
  
  private void setupView()
  {
    nombreImplicado = (TextView) fila.findViewById(R.id.recobro_implicado);
    nombreCompania = (TextView) fila.findViewById(R.id.recobro_compania);
    
    asumeDanos = (Spinner) fila.findViewById(R.id.recobro_asumeDanos);
    recobrable = (Spinner) fila.findViewById(R.id.recobro_recobrable);
    
    cuantiaAsegurada = (EditText) fila.findViewById(R.id.recobro_cuantiaAsegurada);
    
    // With no implicado, both labels get null. With an implicado but no compania, only the company
    // label gets null.
    Implicado implicado = recobro.getImplicado();
    
    String strImplicado = (implicado != null) ? recobro.getImplicado().getRazonSocial() : null;
    String strCompania = (implicado != null && recobro.getImplicado().getCompania() != null) ? recobro.getImplicado().getCompania().getNombre() : null; 
    
    FormularioHelper.cubrirTexto(nombreImplicado, strImplicado);
    FormularioHelper.cubrirTexto(nombreCompania, strCompania);
    
    FormularioHelper.cubrirSpinnerBooleano(asumeDanos, recobro.getAsumeDanos());
    FormularioHelper.cubrirSpinnerBooleano(recobrable, recobro.getRecobrable());
    
    FormularioHelper.cubrirDecimal(cuantiaAsegurada, recobro.getCuantiaAsegurada());
  }
}
