/*
 * Binds the ac_customize_plan layout and nothing more, since its @InjectInit hook has an empty
 * body.
 */
package com.welrirel.fitopia.sports;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.welrirel.fitopia.R;
import com.welrirel.fitopia.base.DXGBaseActivity;

@InjectLayer(R.layout.ac_customize_plan)
public class CustomizePlan extends DXGBaseActivity {

	@InjectInit
	private void init(){
		
	}

}
