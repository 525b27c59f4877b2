/*
 * Holds the data for one outgoing mail: the recipient, optional copy and blind copy addresses, the
 * subject, plain and HTML bodies, and reply-to addresses. Values are set only through the
 * constructors and read through getters, as MassiveEmailSenderThread does when it hands each field
 * to EmailService.
 */
package es.selrador.fcpw.plinper.util.model.mail;

import java.util.Arrays;

/**
 * Clase que encapsula los distintos datos necesarios para el envío de un correo
 */
public class SimpleMail
{
	private String correoElectronico;
	
	private String correoElectronicoCopia;
	
	private String correoElectronicoCopiaOculta;
	
	private String asunto;
	
	private String texto;
	
	private String textoHTML;
	
	/**
	 * The array is stored as given, so getReplyTo returns that same array, and a change made to it
	 * from outside shows through this object.
	 */
	private String[] replyTo;

	/**
	 * Leaves the copy and blind copy addresses null.
	 */
	public SimpleMail(String correoElectronico, String asunto,
			String texto, String textoHTML, String[] replyTo)
	{
		super();
		this.correoElectronico = correoElectronico;		
		this.asunto = asunto;
		this.texto = texto;
		this.textoHTML = textoHTML;
		this.replyTo = replyTo;
	}
	
	public SimpleMail(String correoElectronico, String correoElectronicoCopia, String correoElectronicoCopiaOculta, String asunto,
			String texto, String textoHTML, String[] replyTo)
	{
		super();
		this.correoElectronico = correoElectronico;
		this.correoElectronicoCopia = correoElectronicoCopia;
		this.correoElectronicoCopiaOculta = correoElectronicoCopiaOculta;
		this.asunto = asunto;
		this.texto = texto;
		this.textoHTML = textoHTML;
		this.replyTo = replyTo;
	}

	public String getCorreoElectronico()
	{
		return correoElectronico;
	}

	public String getAsunto()
	{
		return asunto;
	}

	public String getTexto()
	{
		return texto;
	}

	public String getTextoHTML()
	{
		return textoHTML;
	}

	public String[] getReplyTo()
	{
		return replyTo;
	}

	public String getCorreoElectronicoCopia()
	{
		return correoElectronicoCopia;
	}

	public String getCorreoElectronicoCopiaOculta()
	{
		return correoElectronicoCopiaOculta;
	}

	@Override
	public String toString()
	{
		// Arrays.toString prints the reply-to entries rather than the array identity, and prints
		// null for a null array.
		return "SimpleMail [correoElectronico=" + correoElectronico
				+ ", copia=" + correoElectronicoCopia + ", copiaOculta=" + correoElectronicoCopiaOculta
				+", asunto=" + asunto + ", texto="
				+ texto + ", textoHTML=" + textoHTML + ", replyTo="
				+ Arrays.toString(replyTo) + "]";
	}	
	
	

}
