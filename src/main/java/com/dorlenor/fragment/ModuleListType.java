/*
 * Captures ArrayList<AppModuleDTO> for Gson when StewardFragment.renderModuleJson parses the
 * module JSON.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.AppModuleDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ModuleListType extends TypeToken<ArrayList<AppModuleDTO>> {

    final StewardFragment owner;

    ModuleListType(StewardFragment owner) {
        this.owner = owner;
    }
}
