/*
 * Shows the ships that are repairing in the first fleet whose flagship is Akashi or Akashi Kai.
 * Six cells are made once; each reload hides them all, then fills the cells for flagship-covered
 * positions whose ship has bath time and HP status STATUS3 or STATUS4.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.node.CPFxParent;

import net.evmetec.java.FGFP.entity.def.EnmShipHPStatus;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleDefinition;

public class FleetBathAkashiSchedulePane extends CPFxParent
{
	/**
	 * Cells are indexed by fleet position, six in all, one per ship slot.
	 */
	private List<FleetBathCellPane> FleetBathCellPanes = new ArrayList<FleetBathCellPane>();

	@FXML private VBox bathCellVBox;

	@Override
	public void initializeScreen()
	{
		for(int index = 0; index < 6; index++)
		{
			FleetBathCellPane cellPane = (FleetBathCellPane)CPFxParent.loadPane(FleetBathCellPane.class, "FleetBathCellPane.fxml", this.bathCellVBox);
			
			this.FleetBathCellPanes.add(cellPane);
		}
	}

	@Override
	public void initializeEvent() {}

	@Override
	public void reloadScreen() {}

	@Override
	public void loadObject(Object options) {}

	@Override
	public void change()
	{
		this.reload();
	}

	@Override
	public void reload()
	{
		// The cell list is indexed by the VBox child count, so the list and the VBox must hold the
		// same number of cells.
		int childCount = this.bathCellVBox.getChildren().size();
		
		for(int index = 0; index < childCount; index++)
		{
			FleetBathCellPane cellPane = this.FleetBathCellPanes.get(index);
			
			cellPane.childPane.setManaged(false);
			cellPane.childPane.setVisible(false);
		}
		
		Map<String, CPObjectDatabaseRecord> deckPortMap = KancolleDatabase.callTable(NowDeckPortEntity.class).callRecords();
		
		for(Entry<String, CPObjectDatabaseRecord> entry : deckPortMap.entrySet())
		{
			NowDeckPortEntity deckPortEntity = (NowDeckPortEntity)entry.getValue();
			
			List<NowShipEntity> loopShipEntities = deckPortEntity.callShipEntities();
			
			// 旗艦が明石の艦隊のみ対象
			if(loopShipEntities.isEmpty() || !loopShipEntities.get(0).shipId.equals(KancolleDefinition.akashiShipId) && !loopShipEntities.get(0).shipId.equals(KancolleDefinition.akashiKaiShipId))
			{
				continue;
			}

			// Positions 0 through repairItemCount+1 are covered. For example, 2 repair items means
			// ships 0 to 3, or fewer when the fleet ends sooner. There are only 6 cells.
			int repairItemCount = loopShipEntities.get(0).countRepairItem();
			
			// subIndex goes up for every position covered, shown or not, so the cell index always
			// equals the ship's position in the fleet.
			int subIndex = 0;
			
			for(int index2 = 0; index2 <= repairItemCount + 1 && index2 < loopShipEntities.size(); index2++)
			{
				FleetBathCellPane cellPane = this.FleetBathCellPanes.get(subIndex);
				
				NowShipEntity shipEntity = loopShipEntities.get(index2);
				
				// A covered ship with no bath time, or with another HP status, leaves its cell
				// hidden.
				if(shipEntity.bathTime.intValue() > 0)
				{
					EnmShipHPStatus hpStatus = EnmShipHPStatus.getItem(shipEntity);
					
					if(hpStatus == EnmShipHPStatus.STATUS3 || hpStatus == EnmShipHPStatus.STATUS4)
					{
						cellPane.loadObject(shipEntity);
						cellPane.reload();
						cellPane.childPane.setManaged(true);
						cellPane.childPane.setVisible(true);
					}
				}
				
				subIndex++;
			}
			
			// Only the first fleet that qualifies is shown; if several do, the map's iteration
			// order decides which.
			break;
		}
	}

	@Override
	public void save() {}

	@Override
	public void cancel() {}
}
