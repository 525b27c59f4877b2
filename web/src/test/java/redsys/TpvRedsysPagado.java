package redsys;

import java.io.IOException;

/**
 * O TPV substituto que, só nas probas, pode dar o pago por bo (setPagado); fóra das probas o
 * substituto sempre o denega.
 */
public class TpvRedsysPagado extends TpvRedsysStandIn {

	private volatile boolean pagado;

	public TpvRedsysPagado(String claveComercioBase64) throws IOException {
		super(claveComercioBase64);
	}

	public void setPagado(boolean pagado) {
		this.pagado = pagado;
	}

	@Override
	protected boolean pagado() {
		return pagado;
	}
}
