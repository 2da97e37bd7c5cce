/*
 * Displays one row with a ship name and its remaining repair time, with the background colored by
 * HP status. loadObject accepts either a NowBathDockEntity, meaning a docked ship with a
 * completion date, or a NowShipEntity, meaning a waiting ship with a bathTime. It updates the
 * labels on the FX thread. reload recomputes the time text and colour and checks the dock first.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import java.util.Date;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;

import live.citrus.pulse.fx.CPFxUtils;
import live.citrus.pulse.fx.node.CPFxParent;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.entity.def.EnmShipHPStatus;
import net.evmetec.java.FGFP.entity.now.NowBathDockEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;

public class FleetBathCellPane extends CPFxParent implements Initializable
{
	@FXML private Label shipNameLabel;
	@FXML private Label completeDateLabel;
	
	public NowBathDockEntity bathDockEntity;
	public NowShipEntity shipEntity;

	@Override
	public void initializeScreen() {}

	@Override
	public void initializeEvent() {}

	@Override
	public void reloadScreen() {}

	@Override
	public void loadObject(Object options)
	{
		// The work is deferred to the FX application thread, so callers that toggle visibility
		// right after loadObject do so before the labels change.
		Platform.runLater(() ->
		{
			if(options == null)
			{
				// Null clears only the dock and leaves shipEntity as it was.
				this.bathDockEntity = null;
			}

			if(options instanceof NowBathDockEntity)
			{
				this.bathDockEntity = (NowBathDockEntity)options;
				
				this.shipNameLabel.setText(this.bathDockEntity.callShipEntity().callShipEntity().name);
				
				this.reload();
			}
			else if (options instanceof NowShipEntity)
			{
				// Loading a ship does not clear bathDockEntity, and reload checks bathDockEntity
				// first.
				this.shipEntity = (NowShipEntity)options;

				this.shipNameLabel.setText(this.shipEntity.callShipEntity().name);
				
				this.completeDateLabel.setText(CPDateUtils.timeString(this.shipEntity.bathTime.longValue()));
				
				this.reload();
			}
		});
	}

	@Override
	public void change()
	{
		this.reload();
	}

	@Override
	public void reload()
	{
		NowShipEntity headerShipEntity = null;

		if(this.bathDockEntity != null)
		{
			headerShipEntity = this.bathDockEntity.callShipEntity();
			
			Date completeDate = this.bathDockEntity.completeDate;
			
			this.completeDateLabel.setText(CPDateUtils.diffString(completeDate, new Date()));
		}
		else if (this.shipEntity != null)
		{
			headerShipEntity = this.shipEntity;
			
			// bathTime is handled as milliseconds: 90500 divided by 1000 truncates to 90 seconds.
			// The completion time is rebuilt from now on every reload, so the text shows the full
			// duration each time.
			Date completeDate = CPDateUtils.addSecond(new Date(), this.shipEntity.bathTime / 1000);
			
			this.completeDateLabel.setText(CPDateUtils.diffString(completeDate, new Date()));
		}

		if(headerShipEntity != null)
		{
			EnmShipHPStatus hpStatus = EnmShipHPStatus.getItem(headerShipEntity);
			
			// STATUS1 is red, STATUS2 orange and STATUS3 yellow; any other status clears the
			// background.
			if(hpStatus == EnmShipHPStatus.STATUS1)
			{
				this.childPane.setBackground(CPFxUtils.callBackgroundColor(Color.RED.brighter()));
			}
			else if(hpStatus == EnmShipHPStatus.STATUS2)
			{
				this.childPane.setBackground(CPFxUtils.callBackgroundColor(Color.ORANGE.brighter()));
			}
			else if(hpStatus == EnmShipHPStatus.STATUS3)
			{
				this.childPane.setBackground(CPFxUtils.callBackgroundColor(Color.YELLOW.brighter()));
			}
			else
			{
				this.childPane.setBackground(null);
			}
		}
	}

	@Override
	public void save() {}

	@Override
	public void cancel() {}
}
