/*
 * Pager adapter, not a fragment, that supplies the four tabs of a category screen in this order:
 * games, standings, top scorers and cards. getItem builds a new fragment for each position and
 * gives each one its own Bundle holding the same CategoriaVO under "categoria_key". getPageTitle
 * returns the matching string resource, and getCount fixes the page count at four.
 */
package br.com.altanix.rmeventosandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.vo.CategoriaVO;
import br.lanvevo.utils.AndroidUtils;

public class DetalheCategoriaFragment extends FragmentStatePagerAdapter {

    /**
     * Shared by every page this adapter builds and set once in the constructor.
     */
    private CategoriaVO categoria;

    public DetalheCategoriaFragment(FragmentManager fm, CategoriaVO categoria) {
        super(fm);
        this.categoria = categoria;
    }


    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 must stay in step with getPageTitle and getCount, and any other
        // position returns null. Only "categoria_key" is passed, so JogosFragment finds no timeId
        // and loads every game of the category, and ClassificacaoFragment starts with a null
        // group.
        switch (position) {
            case 0:
                JogosFragment jogosFragment = new JogosFragment();
                Bundle jogosBundle = new Bundle();
                jogosBundle.putSerializable("categoria_key", categoria);
                jogosFragment.setArguments(jogosBundle);
                return jogosFragment;
            case 1:
                ClassificacaoFragment classificacaoFragment = new ClassificacaoFragment();
                Bundle bundleClassificacao = new Bundle();
                bundleClassificacao.putSerializable("categoria_key", categoria);
                classificacaoFragment.setArguments(bundleClassificacao);
                return classificacaoFragment;
            case 2:
                ArtilhariaFragment artilhariaFragment = new ArtilhariaFragment();
                Bundle artilharia = new Bundle();
                artilharia.putSerializable("categoria_key", categoria);
                artilhariaFragment.setArguments(artilharia);
                return artilhariaFragment;
            case 3:
                CartoesFragment cartoesFragment = new CartoesFragment();
                Bundle bundleCartoes = new Bundle();
                bundleCartoes.putSerializable("categoria_key", categoria);
                cartoesFragment.setArguments(bundleCartoes);
                return cartoesFragment;
            default:
                return null;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // Titles are resolved through the context from AndroidUtils, because the adapter
                // holds no context of its own.
                return AndroidUtils.getContext().getString(R.string.jogos);
            case 1:
                return AndroidUtils.getContext().getString(R.string.classificacao);
            case 2:
                return AndroidUtils.getContext().getString(R.string.artilharia);
            case 3:
                return AndroidUtils.getContext().getString(R.string.cartoes);
            default:
                return null;
        }
    }

    /**
     * Must match the positions handled in getItem and getPageTitle.
     */
    @Override
    public int getCount() {
        return 4;
    }
}
