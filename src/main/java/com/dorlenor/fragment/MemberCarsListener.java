/*
 * Handles the car-list response for UserFragment and redraws its row of car brand icons. On a
 * success code it deserializes the list with MemberCarListTypeToken and clears the row. It then
 * either shows the maintenance hint when there are no cars, or hides the hint and adds up to three
 * icons. It writes directly into the fragment's package-private views.
 */
package com.dorlenor.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.util.StringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class MemberCarsListener implements HttpTools.HttpListener {
    final UserFragment owner;

    MemberCarsListener(UserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        String result = response.getData();
        // Any other code, and every error response, leaves the icon row and the hint as they were.
        if(response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            List<MemberCarDTO> cars = owner.gson.fromJson(result, new MemberCarListTypeToken(this).getType());
            // Clearing first keeps repeated loads from stacking icons.
            owner.carIconsLayout.removeAllViews();

            // iconSize is used for both width and height, and a fifth of it for the gap. For
            // example, 120 gives a 24 right margin.
            int iconSize = (int) com.ab.j.ah.a(owner.getActivity(), 40.0f);

            if(cars != null && cars.size() > 0) {
                owner.carMaintainHint.setVisibility(View.GONE);
                for(int i = 0; i < cars.size(); i++) {
                    MemberCarDTO car = cars.get(i);

                    // The view is built before the i == 3 check, so on the fourth pass it is
                    // created and then dropped without being added.
                    SimpleDraweeView image = new SimpleDraweeView(owner.carIconsLayout.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);

                    // at most three brand icons are shown
                    if (i == 3) {
                        break;
                    }
                    // Only an icon followed by another car gets a right margin. With 2 cars the
                    // first gets iconSize/5 and the second gets none.
                    if ((i + 1) < cars.size()) {
                        params.rightMargin = iconSize/5;
                    }
                    image.setLayoutParams(params);
                    // getResources needs an attached activity, so a detached fragment gets the
                    // view's default hierarchy.
                    if (owner.getActivity() != null) {
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(owner.getResources()).build();
                        hierarchy.setPlaceholderImage(R.drawable.default_carbrand);
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                        image.setHierarchy(hierarchy);
                    }
                    // With an empty logo, the placeholder drawable set above stays visible.
                    if(!StringUtils.isEmpty(car.getBrandLogo()) && Uri.parse(car.getBrandLogo()) != null) {
                        image.setImageURI(Uri.parse(car.getBrandLogo()));
                    }
                    owner.carIconsLayout.addView(image);
                }
            }else{
                owner.carMaintainHint.setVisibility(View.VISIBLE);
            }

            return;
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {

    }
}
