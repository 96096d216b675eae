   D 
   L 
   L 
DLLLL
   L 
