package es.selrador.gabi.layout.common.fragment;

import roboguice.fragment.RoboDialogFragment;

/**
 * Fragmento genérico que utiliza RoboGuice.
 * Es necesario un fragmento base común que use RoboGuice para que esta librería
 * inyecte los REFs sin problema.
 * 
 */
public class GabiDialogFragment extends RoboDialogFragment {
}
